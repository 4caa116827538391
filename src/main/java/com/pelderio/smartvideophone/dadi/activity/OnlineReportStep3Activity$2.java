/*
 * Listener for the right 取消 title button; like the left button, it only finishes
 * OnlineReportStep3Activity.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;

class OnlineReportStep3Activity$2
  implements View.OnClickListener
{
    final OnlineReportStep3Activity activity;

    OnlineReportStep3Activity$2(OnlineReportStep3Activity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        activity.finish();
    }
}
