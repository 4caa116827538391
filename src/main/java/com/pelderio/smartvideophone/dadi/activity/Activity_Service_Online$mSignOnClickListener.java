/*
 * Click handler that starts SignatureActivity for a result. The outcome comes back to the
 * activity's onActivityResult with request code 2131231259, which that method must match.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.content.Intent;
import android.view.View;

public class Activity_Service_Online$mSignOnClickListener implements View.OnClickListener {
    final Activity_Service_Online activity;

    public Activity_Service_Online$mSignOnClickListener(Activity_Service_Online online) {
        this.activity = online;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.activity, SignatureActivity.class);
        this.activity.startActivityForResult(intent, 2131231259);
    }
}
