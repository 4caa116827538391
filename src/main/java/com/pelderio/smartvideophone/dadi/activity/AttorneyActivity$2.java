/*
 * Click listener for the right title button: it calls AttorneyActivity.userLogin, which validates
 * the form before uploading or logging in.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

class AttorneyActivity$2
  implements View.OnClickListener
{
    final AttorneyActivity activity;

    AttorneyActivity$2(AttorneyActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        activity.userLogin();
    }
}
