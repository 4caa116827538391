/*
 * When the animation ends, hides m_img_down, m_img_up, m_img_left and m_img_right. Start and
 * repeat events do nothing.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.view.View;
import android.view.animation.Animation;

class Activity_Video$5 implements Animation.AnimationListener {
    final Activity_Video activity;

    Activity_Video$5(Activity_Video video) {
        this.activity = video;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps each image's layout space, so the surrounding views do not shift when
        // the images disappear.
        this.activity.m_img_down.setVisibility(View.INVISIBLE);
        this.activity.m_img_up.setVisibility(View.INVISIBLE);
        this.activity.m_img_left.setVisibility(View.INVISIBLE);
        this.activity.m_img_right.setVisibility(View.INVISIBLE);
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
    }
}
