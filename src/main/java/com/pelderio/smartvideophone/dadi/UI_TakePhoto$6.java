/*
 * Listens to the fade-in animation of the failed tip started in mShowPhotoFailedTip. Once all its
 * repeats end, it hides the tip views through mHidePhotoFailedTip, and it ignores start and repeat
 * events.
 */
package com.pelderio.smartvideophone.dadi;

import android.annotation.SuppressLint;
import android.view.animation.Animation;

class UI_TakePhoto$6
  implements Animation.AnimationListener
{
  final UI_TakePhoto activity;

  UI_TakePhoto$6(UI_TakePhoto activity)
  {
    this.activity = activity;
  }

  @SuppressLint({"NewApi"})
  public void onAnimationEnd(Animation animation)
  {
    this.activity.mHidePhotoFailedTip();
  }

  @SuppressLint({"NewApi"})
  public void onAnimationRepeat(Animation animation)
  {
  }

  @SuppressLint({"NewApi"})
  public void onAnimationStart(Animation animation)
  {
  }
}
