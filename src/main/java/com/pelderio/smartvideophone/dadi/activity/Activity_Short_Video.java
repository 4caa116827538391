/*
 * Recorder screen for short videos. The shoot button's touch listener drives MovieRecorderView,
 * and messages to the handler send the end of a recording to finishActivity. finishActivity
 * returns the file path as the activity result, but only while isFinish is true.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;

import com.pelderio.smartvideophone.dadi.R;
import com.pelderio.smartvideophone.dadi.video.MovieRecorderView;

public class Activity_Short_Video extends BaseActivity {
    /**
     * True while the screen is in the foreground. onSaveInstanceState clears it and onResume sets
     * it again, so a finish that follows state saving closes the screen without a result.
     */
    private boolean isFinish = true;
    MovieRecorderView mRecorderView;
    private Button mShootBtn;
    private Button btn_back;
    Handler handler = new Activity_Short_Video$3(this);

    /**
     * Stops the recording before reading the file, then returns its absolute path under
     * "short_video_path" with result code -1 (RESULT_OK). getmRecordFile must be non-null when
     * isFinish is true. finish runs in both cases.
     */
    final void finishActivity() {
        if (this.isFinish) {
            this.mRecorderView.stop();
            Intent intent = new Intent();
            Log.d("TAG", this.mRecorderView.getmRecordFile().getAbsolutePath());
            intent.putExtra("short_video_path", this.mRecorderView.getmRecordFile().getAbsolutePath());
            setResult(-1, intent);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_video);
        this.mRecorderView = (MovieRecorderView) findViewById(R.id.movieRecorderView);
        this.mShootBtn = (Button) findViewById(R.id.shoot_button);
        this.mShootBtn.setOnTouchListener(new Activity_Short_Video$1(this));
        this.btn_back = (Button) findViewById(R.id.btn_back);
        this.btn_back.setOnClickListener(new Activity_Short_Video$2(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The recording is also stopped here, so it does not continue once the screen has saved
        // its state.
        this.isFinish = false;
        this.mRecorderView.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.isFinish = true;
    }

    @Override
    public void onDestroy() {
        this.mRecorderView.stop();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Stops the recording and finishes without setting a result, so the caller receives the
        // default canceled result.
        this.mRecorderView.stop();
        finish();
    }
}
