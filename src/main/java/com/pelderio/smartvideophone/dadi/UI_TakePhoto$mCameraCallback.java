/*
 * Turns the raw bytes of a captured photo into a stamped JPEG file and an on-screen preview.
 * photodata decodes the bytes at the activity's chosen resolution and passes the result to
 * HK_BMP_Tool.createBitmap1 together with the app logo, a location text and the stored phone
 * number. It writes the result to the activity's strImgPath, then shows it behind m_img_photo
 * along with the OK, retake and cancel buttons. It reads the activity's package-private fields
 * directly, so InitUI must have set them before the first capture arrives. Video frames are
 * ignored.
 */
package com.pelderio.smartvideophone.dadi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;

import com.pelderio.smartvideophone05.utils.HK_BMP_Tool;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_NetGPS;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import lib.pelderio.smartvideophone.pkg.camera.HK_CameraData;

public class UI_TakePhoto$mCameraCallback
  implements HK_CameraData
{
  final UI_TakePhoto activity;

  public UI_TakePhoto$mCameraCallback(UI_TakePhoto activity)
  {
    this.activity = activity;
  }

  public void photodata(byte[] data, int len)
  {
    try
    {
      // A null buffer does nothing: no file is written and no preview appears.
      if (data != null)
      {
        Bitmap icon = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.logo);
        // The logo is shrunk to a 60x60 pixel icon for createBitmap1.
        Bitmap scaledIcon = Bitmap.createScaledBitmap(icon, 60, 60, true);
        String bdLocation = HK_NetGPS.getInstance(this.activity.getApplicationContext()).mGetBDLocation();
        String gpsAddr = HK_NetGPS.getInstance(this.activity.getApplicationContext()).getM_addr();
        if (null != bdLocation)
          "0,0".equals(bdLocation);
        // The fixed fallback text replaces the address when none is known or when the GPS
        // preference read in InitUI is off.
        if ((TextUtils.isEmpty(gpsAddr)) || (!this.activity.m_bSendGPSFlag))
          gpsAddr = "未获取到地理位置";
        // Decoded and then zoomed to m_iPhotoWidth x m_iPhotoHeight, for example 1280x720 when
        // Photopixel is 0.
        Bitmap compressedBitmap = HK_BMP_Tool.mGetCompressBmp(data, this.activity.m_iPhotoWidth, this.activity.m_iPhotoHeight);
        Bitmap zoomedBitmap = HK_BMP_Tool.mCreateZoomImage(compressedBitmap, this.activity.m_iPhotoWidth, this.activity.m_iPhotoHeight);
        Bitmap photoBitmap = HK_BMP_Tool.createBitmap1(zoomedBitmap, scaledIcon, gpsAddr, this.activity.appPrefs.getPhoneNum());
        // Intermediates are recycled only after createBitmap1 has read them; photoBitmap is kept
        // because it becomes the preview background.
        if ((icon != null) && (!icon.isRecycled()))
          icon.recycle();
        if ((zoomedBitmap != null) && (!zoomedBitmap.isRecycled()))
          zoomedBitmap.recycle();
        if ((compressedBitmap != null) && (!compressedBitmap.isRecycled()))
          compressedBitmap.recycle();
        if ((scaledIcon != null) && (!scaledIcon.isRecycled()))
          scaledIcon.recycle();
        // The JPEG is encoded at quality 80 into memory first, then written to the file in a
        // single call.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        photoBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
        FileOutputStream fileOutputStream = null;
        // A null strImgPath makes the FileOutputStream constructor throw NullPointerException,
        // which the outer handler logs.
        try
        {
          // On a write failure the photo is dropped and no preview appears.
          fileOutputStream = new FileOutputStream(this.activity.strImgPath);
          fileOutputStream.write(outputStream.toByteArray());
          fileOutputStream.flush();
        }
        catch (IOException e)
        {
          e.printStackTrace();
          outputStream.reset();
          return;
        }
        finally
        {
          // Closing in finally releases the stream even after a failed write; close errors are
          // only printed.
          if (fileOutputStream != null)
          {
            try
            {
              fileOutputStream.close();
            }
            catch (IOException e)
            {
              e.printStackTrace();
            }
          }
        }
        outputStream.reset();
        // setBackground exists from API 16; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16)
        {
          this.activity.m_img_photo.setBackground(new BitmapDrawable(this.activity.getResources(), photoBitmap));
        }
        else
        {
          this.activity.m_img_photo.setBackgroundDrawable(new BitmapDrawable(photoBitmap));
        }
        // 0 is View.VISIBLE, so the preview and the buttons that accept, retake or cancel it
        // appear together.
        this.activity.m_img_photo.setVisibility(0);
        this.activity.m_btn_ok.setVisibility(0);
        this.activity.m_btn_retake.setVisibility(0);
        this.activity.m_btn_cancel.setVisibility(0);
        this.activity.m_img_photo.invalidate();
      }
    }
    catch (OutOfMemoryError oom)
    {
      // On out-of-memory this photo is abandoned after requesting garbage collection, and the
      // error is only logged.
      System.gc();
      HK_LOG.getInstance().mLogInfo("m_camera", "OutOfMemoryError:" + oom.toString());
    }
    catch (NullPointerException ne)
    {
      HK_LOG.getInstance().mLogInfo("m_camera", "NullPointerException:" + ne.toString());
    }
  }

  public void videodata(byte[] data, int len)
  {
  }
}
