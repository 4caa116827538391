/*
 * Animation listener that asks the activity to hide its photo-failed tip. Only the end of the
 * animation matters here.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.animation.Animation;

class Activity_Video$4 implements Animation.AnimationListener {
    final Activity_Video activity;

    Activity_Video$4(Activity_Video video) {
        this.activity = video;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        // Runs once the animation has finished, not at its start. Start and repeat events are
        // ignored.
        this.activity.mHidePhotoFailedTip();
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
    }
}
