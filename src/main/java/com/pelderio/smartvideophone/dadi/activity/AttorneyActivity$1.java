/*
 * Click listener that closes its AttorneyActivity; initTitle attaches it to the left title button.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

class AttorneyActivity$1
  implements View.OnClickListener
{
    final AttorneyActivity activity;

    AttorneyActivity$1(AttorneyActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        activity.finish();
    }
}
