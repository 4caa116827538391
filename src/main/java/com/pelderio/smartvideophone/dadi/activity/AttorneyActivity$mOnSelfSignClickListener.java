/*
 * Sets m_sign_type to 0 before opening SignatureActivity, so onActivityResult stores the returned
 * bitmap as m_self_sign, which userLogin requires.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

public class AttorneyActivity$mOnSelfSignClickListener
  implements android.view.View.OnClickListener
{
    final AttorneyActivity activity;

    public AttorneyActivity$mOnSelfSignClickListener(AttorneyActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        activity.m_sign_type = 0;
        activity.signature();
    }
}
