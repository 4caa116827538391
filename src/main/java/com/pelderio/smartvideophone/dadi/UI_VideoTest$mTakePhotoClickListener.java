/*
 * Runs a fixed camera hardware check when the activity's photo button is clicked, using the
 * activity's shared static camera. It applies frame rate, JPEG format, JPEG quality and a torch-on
 * then torch-off flash toggle, in that order. It then calls the activity's preview size and photo
 * size helpers and shows one toast naming the first failed step, or a success message.
 */
package com.pelderio.smartvideophone.dadi;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.View;

class UI_VideoTest$mTakePhotoClickListener implements View.OnClickListener
{
   /**
    * Owning activity, which supplies the frame rate, the preview size, the message display and the
    * size helpers used by onClick.
    */
   final UI_VideoTest activity;

  UI_VideoTest$mTakePhotoClickListener(UI_VideoTest activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // Each setting gets its own read-modify-write round, so a rejected value is reported by name
    // and the later steps are skipped. A null m_camera throws NullPointerException here, and this
    // catch takes it too, so the frame-rate message appears.
    try
    {
      Camera.Parameters frameRateParams = UI_VideoTest.m_camera.getParameters();
      frameRateParams.setPreviewFrameRate(activity.m_hFrame);
      UI_VideoTest.m_camera.setParameters(frameRateParams);
    }
    catch (RuntimeException frameRateException)
    {
      activity.mShowMsg("帧率设置失败-" + activity.m_hFrame);
      return;
    }
    try
    {
      Camera.Parameters formatParams = UI_VideoTest.m_camera.getParameters();
      formatParams.setPictureFormat(ImageFormat.JPEG);
      UI_VideoTest.m_camera.setParameters(formatParams);
    }
    catch (RuntimeException formatException)
    {
      activity.mShowMsg("照片格式设置失败-JPEG");
      return;
    }
    try
    {
      Camera.Parameters qualityParams = UI_VideoTest.m_camera.getParameters();
      qualityParams.setJpegQuality(100);
      UI_VideoTest.m_camera.setParameters(qualityParams);
    }
    catch (RuntimeException qualityException)
    {
      activity.mShowMsg("照片质量设置失败-80");
      return;
    }
    // Unlike the earlier steps, a flash failure only shows a message and falls through, so the
    // size checks still run.
    try
    {
      Camera.Parameters torchParams = UI_VideoTest.m_camera.getParameters();
      torchParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
      UI_VideoTest.m_camera.setParameters(torchParams);
      Camera.Parameters flashOffParams = UI_VideoTest.m_camera.getParameters();
      flashOffParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
      UI_VideoTest.m_camera.setParameters(flashOffParams);
    }
    catch (RuntimeException flashException)
    {
      activity.mShowMsg("闪光灯设置失败");
    }
    if (!activity.mSetVideoPixel(activity.m_iWidth, activity.m_iHeight))
    {
      activity.mShowMsg("视频分辨率设置失败");
    }
    else if (activity.mSetMaxPhotoPixel())
    {
      // Reached only when both sizes were applied. The autofocus runs with no callback, so the
      // success message does not wait for its result.
      UI_VideoTest.m_camera.autoFocus(null);
      activity.mShowMsg("测试结束，硬件正常！");
    }
    else
    {
      activity.mShowMsg("照片分辨率设置失败");
    }
  }
}
