/*
 * Splash screen that sets up crash reporting, shows a portrait layout for 800 ms, then opens
 * Activity_Main and closes itself.
 */
package com.pelderio.smartvideophone.dadi.activity;

import com.pelderio.smartvideophone.dadi.R;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import com.pelderio.smartvideophone.dadi.tool.HK_CrashHandler;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.tencent.bugly.crashreport.CrashReport;

public class SplashActivity extends BaseActivity {

    final void startMain() {
        startActivity(new Intent(SplashActivity.this, Activity_Main.class));
        // Finishing keeps the splash out of the back stack.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //检测应用闪退 - start
        HK_CrashHandler.getInstance().init(getApplicationContext());
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        //检测应用闪退 - end
        //应用/页面闪屏-start

        if (!isTaskRoot()) {
            // When this activity is not the root of its task, the app is already running, so the
            // splash closes instead of opening another main screen.
            finish();
            return;
        }
        //应用/页面闪屏-end

        this.requestWindowFeature(1);
        // The no-title feature requested just above must come before this call.
        setContentView(R.layout.layout_splash);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //初始化日志
        HK_LOG.getInstance().mSetLogFlag(true);

        // After 800 ms on the main thread, the main screen opens.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                startMain();

            }
        }, 800);
    }


}
