/*
 * Sets m_sign_type to 1 before opening SignatureActivity, so onActivityResult stores the returned
 * bitmap as m_other_sign and shows it.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

public class AttorneyActivity$mOnOtherSignClickListener
  implements android.view.View.OnClickListener
{
    final AttorneyActivity activity;

    public AttorneyActivity$mOnOtherSignClickListener(AttorneyActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        activity.m_sign_type = 1;
        activity.signature();
    }
}
