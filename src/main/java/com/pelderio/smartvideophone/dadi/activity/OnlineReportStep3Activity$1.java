/*
 * Listener for the left title button of the accident-situation screen; it finishes
 * OnlineReportStep3Activity.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

class OnlineReportStep3Activity$1
  implements View.OnClickListener
{
    final OnlineReportStep3Activity activity;

    OnlineReportStep3Activity$1(OnlineReportStep3Activity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        activity.finish();
    }
}
