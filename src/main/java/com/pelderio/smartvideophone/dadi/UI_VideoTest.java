/*
 * Camera test screen: onCreate shows a fullscreen layout and InitUI loads stored preview and photo
 * size settings and registers surface callbacks. surfaceCreated opens the camera into the static
 * m_camera, and surfaceChanged binds it to the surface and starts preview. The photo button's
 * listener then drives the size helpers here through the shared camera. surfaceDestroyed and
 * onError release the camera and set it back to null. m_bPrieviewFlag tracks whether preview is
 * running across these steps.
 */
package com.pelderio.smartvideophone.dadi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_SP_Base_Util;

import java.util.List;

public class UI_VideoTest extends Activity implements Camera.ErrorCallback,SurfaceHolder.Callback {

	private ImageButton m_btnPhoto;
	/**
	 * Photo size taken from the stored index, and later replaced by whatever size
	 * mSetMaxPhotoPixel or mSetPhotoPixel applies.
	 */
	private int m_iPhotoWidth = 640;
	private int m_iPhotoHeight = 480;
	private int m_iFrame;
	/**
	 * Requested preview size; mSetVideoPixel overwrites it with the size it actually applied.
	 */
	int m_iWidth;
	int m_iHeight;
	/**
	 * Preview frame rate from the hframenum setting, default 20, which the click listener passes
	 * to setPreviewFrameRate.
	 */
	int m_hFrame;
	/**
	 * Set when preview is started here and cleared when it is stopped; surfaceChanged reads it to
	 * decide whether to stop preview before rebinding the display.
	 */
	private Boolean m_bPrieviewFlag = false;
	
	
	private SurfaceHolder mSurfaceHolder;
	private SurfaceView mSurfaceView;
	/**
	 * Shared by the click listener and every method here. It is null until surfaceCreated opens it
	 * and becomes null again after surfaceDestroyed or onError, so each user checks for null
	 * first.
	 */
	public static Camera m_camera = null;
	
	/**
	 * Maps the stored pixel index to a preview size and the Photopixel index to a photo size. Any
	 * index outside 0 to 2 falls back to the last entry of each table. With nothing stored, pixel
	 * 1 gives 320x240 and Photopixel 2 gives 640x480.
	 */
	private void GetPara() {
		m_iFrame = HK_SP_Base_Util.getinstance(getApplicationContext()).mGetIntValue("framenum", 5);
	    m_hFrame = HK_SP_Base_Util.getinstance(getApplicationContext()).mGetIntValue("hframenum", 20);
		int Pixel = HK_SP_Base_Util.getinstance(getApplicationContext()).mGetIntValue("pixel", 1);
		HK_SP_Base_Util.getinstance(getApplicationContext()).mGetIntValue("quality", 2);
		int Photopixel = HK_SP_Base_Util.getinstance(getApplicationContext()).mGetIntValue("Photopixel", 2);
		switch (Pixel) {
		case 0:
			m_iWidth = 640;
			m_iHeight = 480;
			break;
		case 1:
			m_iWidth = 320;
			m_iHeight = 240;
			break;
		case 2:
			m_iWidth = 176;
			m_iHeight = 144;
			break;
		default:
			m_iWidth = 176;
			m_iHeight = 144;
			break;
		}
		switch (Photopixel) {
		case 0:
			m_iPhotoWidth = 1024;
			m_iPhotoHeight = 768;
			break;
		case 1:
			m_iPhotoWidth = 800;
			m_iPhotoHeight = 600;
			break;
		case 2:
			m_iPhotoWidth = 640;
			m_iPhotoHeight = 480;
			break;
		default:
			m_iPhotoWidth = 640;
			m_iPhotoHeight = 480;
			break;
		}
	}
	
    
	
	/**
	 * Loads the same settings as GetPara, then binds the button and the surface. The callback
	 * registered here is what later opens, previews and releases the camera.
	 */
	private void InitUI() {
		
		m_iFrame = HK_SP_Base_Util.getinstance(getApplicationContext()).mGetIntValue("framenum", 5);
	m_hFrame = HK_SP_Base_Util.getinstance(getApplicationContext()).mGetIntValue("hframenum", 20);
		int Pixel = HK_SP_Base_Util.getinstance(getApplicationContext()).mGetIntValue("pixel", 1);
		HK_SP_Base_Util.getinstance(getApplicationContext()).mGetIntValue("quality", 2);
		int Photopixel = HK_SP_Base_Util.getinstance(getApplicationContext()).mGetIntValue("Photopixel", 2);
		switch (Pixel) {
		case 0:
			m_iWidth = 640;
			m_iHeight = 480;
			break;
		case 1:
			m_iWidth = 320;
			m_iHeight = 240;
			break;
		case 2:
			m_iWidth = 176;
			m_iHeight = 144;
			break;
		default:
			m_iWidth = 176;
			m_iHeight = 144;
			break;
		}
		switch (Photopixel) {
		case 0:
			m_iPhotoWidth = 1024;
			m_iPhotoHeight = 768;
			break;
		case 1:
			m_iPhotoWidth = 800;
			m_iPhotoHeight = 600;
			break;
		case 2:
			m_iPhotoWidth = 640;
			m_iPhotoHeight = 480;
			break;
		default:
			m_iPhotoWidth = 640;
			m_iPhotoHeight = 480;
			break;
		}
		m_btnPhoto = (ImageButton) findViewById(R.id.PhotoButton);
		mSurfaceView = (SurfaceView)findViewById(R.id.UI_VideoTestSurfaceView);
	    mSurfaceHolder = mSurfaceView.getHolder();
	    mSurfaceHolder.addCallback(this);
	    mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		// The listener keeps this activity to reach its fields and helpers.
		m_btnPhoto.setOnClickListener(new UI_VideoTest$mTakePhotoClickListener(this));

	}
	
	/**
	 * Sets torch on or off in one parameters round. Returns false only when no camera is open; a
	 * mode the device rejects makes setParameters throw instead.
	 */
	@SuppressLint("NewApi")
	public boolean mSetLightFlashMode(boolean bLight)
	{
		if(m_camera != null){
			Camera.Parameters parameters = m_camera.getParameters(); 
			if(bLight){
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			}
			else
			{
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			}
		    m_camera.setParameters(parameters);
		    return true;
		}
		else
		{
			return false;
		}
	}
 
	/**
	 * Picks a photo size from the supported list. 640x480 is preferred and ends the scan;
	 * otherwise the last listed size with a width from 480 to 1280 is used.
	 */
	public boolean mSetMaxPhotoPixel()
	{
	
		if(m_camera != null){
			Camera.Parameters parameters = m_camera.getParameters(); //先获取再保存
			int i=0;
			Boolean bSupport = false;
			List<Camera.Size> sizeList = parameters.getSupportedPictureSizes();
			
			for(i=0;i < sizeList.size();i++)
			{
				if( (sizeList.get(i).width == 640) && (sizeList.get(i).height == 480) ) {
					m_iPhotoWidth = 640;
					m_iPhotoHeight = 480;
					HK_LOG.getInstance().mLogInfo("m_camera", "mSetPhotoPixel : Support " + sizeList.get(i).width + "-" + sizeList.get(i).height);
	 				bSupport = true;
					break;
				}
				// Every later in-range size overwrites the earlier pick, so the last one listed
				// wins; for example [1600x1200, 1280x960, 800x600] ends at 800x600.
				if( (sizeList.get(i).width <= 1280) && (sizeList.get(i).width >=480) ) {
					m_iPhotoWidth = sizeList.get(i).width;
					m_iPhotoHeight = sizeList.get(i).height;
					HK_LOG.getInstance().mLogInfo("m_camera", "mSetPhotoPixel : Support " + sizeList.get(i).width + "-" + sizeList.get(i).height);
					bSupport = true;
				}
	 		}
			// When nothing matched, neither the camera nor the photo fields change, and false is
			// returned.
			if(bSupport) {
				HK_LOG.getInstance().mLogInfo("m_camera", "mSetPhotoPixel : Support set");
				m_bPrieviewFlag = false;
				parameters.setPictureSize(m_iPhotoWidth, m_iPhotoHeight); 
				// Preview is stopped around setParameters, so the new picture size is applied
				// while idle, and then started again.
				m_camera.stopPreview();
				m_camera.setParameters(parameters);
				m_camera.startPreview();   //打开预览画面
		        m_camera.startPreview();
				m_bPrieviewFlag = true;
			}
		    return bSupport;
		}
		else
		{
			HK_LOG.getInstance().mLogInfo("m_camera", "mSetPhotoPixel : false");
		    return false;
		}
	
	}
	
		/**
		 * Needs an exact entry in the supported list. If the requested size is already current, it
		 * returns true without touching preview.
		 */
		@SuppressLint("NewApi")
		public boolean mSetPhotoPixel(int iWidth,int iHeight)
		{
			if(m_camera != null){
				Camera.Parameters parameters = m_camera.getParameters(); 
				if(iWidth == parameters.getPictureSize().width && iHeight == parameters.getPictureSize().height){
					HK_LOG.getInstance().mLogInfo("m_camera", "mSetPhotoPixel : Equal " + parameters.getPictureSize().width + "-" + parameters.getPictureSize().height);
					return true;
				}else{
		 			int i=0;
					Boolean bSupport = false;
					List<Camera.Size> sizeList = parameters.getSupportedPictureSizes();
					for(i=0;i < sizeList.size();i++)
					{
						if( (sizeList.get(i).width == iWidth) && (sizeList.get(i).height == iHeight) ) {
							HK_LOG.getInstance().mLogInfo("m_camera", "mSetPhotoPixel : Support " + sizeList.get(i).width + "-" + sizeList.get(i).height);
							bSupport = true;
							break;
						}
					}
					if(bSupport) {
						HK_LOG.getInstance().mLogInfo("m_camera", "mSetPhotoPixel : Support set");
						m_bPrieviewFlag = false;
						  // The frame callback is cleared before stopping, so no preview frame
						  // arrives during the change.
						  m_camera.setPreviewCallback(null); 
				          m_camera.stopPreview(); 
						parameters.setPictureSize(iWidth, iHeight); 
						m_iPhotoWidth = iWidth;
						m_iPhotoHeight = iHeight;
						m_camera.setParameters(parameters);
						m_camera.startPreview();   //打开预览画面
						m_bPrieviewFlag = true;
					}
				    return bSupport;
				}
			}
			else
			{
				HK_LOG.getInstance().mLogInfo("m_camera", "mSetPhotoPixel : false");
			    return false;
			}
		
		}
		
		/**
		 * Applies the requested preview size when the device lists it exactly; otherwise it uses
		 * the middle entry of the supported list. It returns true whenever a camera is open and
		 * the list is not empty.
		 */
		public boolean mSetVideoPixel(int iWidth,int iHeight)
		{
			try{
				if(m_camera != null){
					Camera.Parameters parameters = m_camera.getParameters(); 
					if(iWidth == parameters.getPreviewSize().width && iHeight ==  parameters.getPreviewSize().height){
						return true;
					}else{
						List<Size> ps = parameters.getSupportedPreviewSizes();
			 			int i=0,iTempWidth=0,iTempHeight=0;
						Boolean bSupport = false;
						for(i=0;i < ps.size();i++)
						{
							if(ps.get(i).width == iWidth && ps.get(i).height == iHeight){
								bSupport = true;
								iTempWidth = ps.get(i).width;
								iTempHeight = ps.get(i).height;
								break;
							}
							else if( (ps.get(i).width <= 640) && (ps.get(i).width >= 176) )
							{
								iTempWidth = ps.get(i).width;
								iTempHeight = ps.get(i).height;
							}
						}
						// The exact-match branch: the stored size is the requested one, and the
						// fields record it.
						if(bSupport && iTempWidth != 0) {
							m_bPrieviewFlag = false;
							  m_camera.setPreviewCallback(null); 
					          m_camera.stopPreview(); 
							parameters.setPreviewSize(iTempWidth, iTempHeight);
							m_iWidth = iTempWidth;
							m_iHeight = iTempHeight;
							m_camera.setParameters(parameters); 
							m_camera.startPreview();   
							m_bPrieviewFlag = true;
						}
						else {
							// Without an exact match, entry size/2 is used, for example index 2,
							// the third of five sizes, and true is still returned.
							m_bPrieviewFlag = false;
							  m_camera.setPreviewCallback(null); 
					          m_camera.stopPreview(); 
				              // An empty list makes this get throw IndexOutOfBoundsException,
				              // which the catch below turns into false. By then preview is already
				              // stopped and the flag cleared.
				              m_iWidth = ps.get(ps.size()/2).width;
				              m_iHeight = ps.get(ps.size()/2).height;
					          parameters.setPreviewSize(m_iWidth, m_iHeight);
					          m_camera.setParameters(parameters); 
					          m_camera.startPreview();   
					          m_bPrieviewFlag = true;
						}
					    return true;
					}
				}
				else {
				    return false;
				}
			}catch(IndexOutOfBoundsException e){
				return false;
			}
		
		}
	
	
	/**
	 * Builds a short toast from the help_tips layout, putting the text into its view with id text,
	 * and centres it on screen.
	 */
	public void mShowMsg(String rString)
	{
		View toastRoot = getLayoutInflater().inflate(R.layout.help_tips, null);
		TextView textView = (TextView) toastRoot.findViewById(R.id.text);
		textView.setText(rString);	    
		Toast toast = new Toast(getApplicationContext());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastRoot);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		
		
	}
 
	/**
	 * Only finishes the activity; releasing the camera is left to surfaceDestroyed.
	 */
	public void onBackPressed() { 

		finish();

	}
	/**
	 * Sets the window flags, then calls InitUI, which reads the settings and registers the surface
	 * callbacks that open the camera later.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) { // 在Activity第一次被创建的时调用
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.testvideo);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 先取设定
		InitUI();
	}
	/**
	 * Registered in surfaceChanged. On a camera error it stops and releases the shared camera and
	 * sets it to null, so a later click fails at the frame-rate step.
	 */
	public void onError(int error, Camera camera) {
		m_bPrieviewFlag = false;
		m_camera.stopPreview();
        m_camera.setPreviewCallback(null);
        m_camera.release();
        m_camera = null;
		mShowMsg("摄像头错误：ID-"+error);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Returns at once until surfaceCreated has opened a camera. Otherwise it stops a running
	 * preview, binds the display to this holder, registers the error callback and restarts
	 * preview. If binding fails, it shows a message and preview stays stopped.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		HK_LOG.getInstance().mLogInfo("m_camera", "surfaceChanged");
		if(m_camera == null) {
	    	return;
	    }
		if(m_bPrieviewFlag) {
			m_bPrieviewFlag = false;
			m_camera.stopPreview();
		}
		// The focus mode is read before preview restarts, to decide below whether to run a focus
		// pass.
		String currentFV = m_camera.getParameters().getFocusMode();
		HK_LOG.getInstance().mLogInfo("m_camera", "surfaceChanged----start autofocus:" + currentFV);

		try {
			m_camera.setPreviewDisplay(holder);
		} catch (Exception exception) {
			HK_LOG.getInstance().mLogInfo("m_camera", "surfaceChanged setPreviewDisplay Error");
			mShowMsg("摄像头预览显示设置失败");
			return;
		}
		m_camera.setErrorCallback(this);
		m_camera.startPreview();
		m_bPrieviewFlag = true;
		
		// The focus pass runs only in auto or macro mode. It is started with no callback and
		// cancelled right away, without waiting for a result.
		if(Camera.Parameters.FOCUS_MODE_AUTO.equals(currentFV)||Camera.Parameters.FOCUS_MODE_MACRO.equals(currentFV))    
        {    
			HK_LOG.getInstance().mLogInfo("m_camera", "surfaceChanged----start autofocus");
			m_camera.autoFocus(null);  
			HK_LOG.getInstance().mLogInfo("m_camera", "surfaceChanged----cancel autofocus");
	        m_camera.cancelAutoFocus();   
        }  

	}

	/**
	 * Opens the default camera only when none is held. If opening fails, m_camera stays null, so
	 * surfaceChanged returns early and the click listener's first step reports a failure.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if(m_camera == null) {
			HK_LOG.getInstance().mLogInfo("m_camera", "surfaceCreated");
	    try{
		m_camera = Camera.open();
		}
	    catch (RuntimeException e) {
			mShowMsg("摄像头开启失败，请确认摄像头权限是否被安全软件或系统禁用");
			m_camera = null;
			HK_LOG.getInstance().mLogInfo("m_camera", "surfaceCreated open Error");
	    }
	}
	        
	   
	}

	/**
	 * Stops preview, clears the callback and releases the camera, so the next surfaceCreated opens
	 * a fresh one.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (m_camera != null) {
			m_camera.stopPreview();
			m_camera.setPreviewCallback(null);
			m_bPrieviewFlag = false;
			m_camera.release();
			m_camera = null;
			HK_LOG.getInstance().mLogInfo("m_camera", "surfaceDestroyed");
		}
	}

}
