/*
 * Shows a live camera preview and delivers JPEG photos and throttled JPEG-compressed preview
 * frames to a registered HK_CameraData sink, using one android.hardware.Camera held in a static
 * field that every instance shares. The surface callbacks drive the camera's lifecycle:
 * surfaceCreated opens the camera, surfaceChanged configures sizes, flash and preview through
 * mInitCameraPara, and surfaceDestroyed releases it. A photo request goes through mStartPhoto,
 * which in auto or macro focus mode focuses first and lets the autofocus callback take the
 * picture; the picture callback then delivers the bytes and restarts the preview. A one-finger tap
 * focuses on the touched point and a two-finger spread or pinch zooms. The flags m_preview_flag,
 * m_bPhotoRun_Flag and m_bAutoFocus_Flag coordinate these paths, and size, focus and autofocus
 * requests are refused while a photo is running.
 */
package lib.pelderio.smartvideophone.pkg.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.pelderio.smartvideophone05.utils.HK_LOG;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HK_SurfaceView extends SurfaceView implements HK_CameraFun,SurfaceHolder.Callback,Camera.ErrorCallback
{
	
	/**
	 * mSetFlashMode maps each value one to one onto a Parameters flash constant, and
	 * mInitCameraPara applies the stored value again each time it runs.
	 */
	public enum FlashMode {
	    ON,OFF,AUTO,TORCH
	    }
	
	private SurfaceHolder mSurfaceHolder;
	/**
	 * Static, so every instance works on the same camera, and a release by any one of them sets it
	 * to null for all.
	 */
	public static Camera	m_camera = null;
	private FlashMode m_FlashMode = FlashMode.AUTO;


	/**
	 * Static gate for preview-frame compression, shared by all instances; mStartVideoCompress sets
	 * it and mStopVideoCompress clears it.
	 */
	static boolean m_bVideoCompressFlag	= false;
	
	HK_FocusImageView mFocusImageView;

	
	HK_PreviewCallback previewcallback = new HK_PreviewCallback();
	String Tag = this.getClass().getSimpleName();
	/**
	 * True once startPreview has been called by init, photo or focus code; cleared on surface
	 * destruction and camera error, and mStartPhoto and onFocus restart the preview when it is
	 * false.
	 */
	public  boolean	m_preview_flag = false;
	/**
	 * Set when mStartPhoto begins a capture and cleared by the picture callback, the autofocus
	 * callback's else branch, mEndPhotoRun or the 8-second check in mStartPhoto; while it is set,
	 * new photos, size changes and focus requests are refused.
	 */
	public  boolean m_bPhotoRun_Flag 	= false;

	/**
	 * Set only by mStartPhoto in auto or macro focus mode, it tells HK_AutoFocusCallback that the
	 * focus result belongs to a capture; that callback clears it before taking the picture, so a
	 * later focus result cannot take a second one.
	 */
	public  boolean m_bAutoFocus_Flag = false;
	
	private	Context		mContext = null;
	/**
	 * Toast text that mShowMsg shows whenever opening a camera fails.
	 */
	private String	err_msg = "摄像头开启失败，请确认摄像头权限是否被安全软件或系统禁用";
	
	/**
	 * Supplies the JPEG qualities, the requested preview size and the minimum frame interval;
	 * mSetCameraInfo can replace it.
	 */
	HK_CameraPara	cameraInfo = new HK_CameraPara();
	
	private	List<Size>	m_videoslist = new ArrayList<Size>();
	private List<Size>	m_photoslist = new ArrayList<Size>();
	
	/**
	 * Receives photo and video JPEG bytes; while it is null, captured data is dropped.
	 */
	HK_CameraData hk_cameradata = null;
	
	private HK_AutoFocusCallback autocallback = new HK_AutoFocusCallback();
	private HK_PictureCallback photocallback = new HK_PictureCallback();
	
	/**
	 * mSetMaxVideoSize sets this at its start and clears it only on success, so a request made
	 * while the camera is closed or busy is carried out by the next mInitCameraPara.
	 */
	private	boolean m_isMaxVideo = false;
	
    /**
     * Set by setVideoSize so the preview callback drops one frame after the preview size changes.
     */
    boolean 		m_isVideoReset = false;

	/**
	 * Last tapped point in view pixels; mStartPhoto reuses it as the focus area before capture,
	 * and it stays null until the first tap.
	 */
	private Point m_focus_point = null;
	
	private long m_last_frame = 0;
	
	/**
	 * Chooses which camera mSwitchCamera opens next and whether mToSensorAxes mirrors focus areas.
	 */
	private	boolean	m_isFrontCamera = false;
	
	public HK_SurfaceView(Context context) {
		super(context);
		mContext	= context;
		initSurface();
	}

	public HK_SurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext	= context;
		initSurface();
	}
	
	public HK_SurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext	= context;
		initSurface();
	}
	
	@SuppressWarnings("deprecation")
	private	void	initSurface()
	{
	
		mSurfaceHolder = getHolder();
		mSurfaceHolder.setType( SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS );
		// Registering this view as the holder's callback is what opens, configures and releases
		// the camera as the surface comes and goes.
		mSurfaceHolder.addCallback(this);

		// Taps become focus requests and two-finger moves become zoom steps.
		setOnTouchListener(new TouchListener());
	}
	
	/**
	 * Configures the open camera and starts its preview: JPEG format and quality, the preview
	 * size, the largest picture size, the preview callback, display, error callback, one autofocus
	 * and the remembered flash mode, in that order. It does nothing while m_camera is null.
	 */
	private void mInitCameraPara()
	{
		if (m_camera != null) {

            try {

                // The preview is stopped before parameters change and started again further down.
                if (m_preview_flag)
                {
                	m_camera.stopPreview();
                }
                Camera.Parameters	params	= m_camera.getParameters();
                // 256 is the value of ImageFormat.JPEG, so pictures arrive as JPEG at the quality
                // taken from cameraInfo.
                params.setPictureFormat(256);
				params.setJpegQuality(cameraInfo.getM_Photo_Q() );

                try
                {
                	// A rejected parameter set is only logged; configuration goes on with the
                	// camera's current values.
                	m_camera.setParameters(params);
                }

                catch (RuntimeException re)
                {
                	HK_LOG.getInstance().mLogInfo(Tag,re.toString());
                }

                m_videoslist = params.getSupportedPreviewSizes();
                m_photoslist = params.getSupportedPictureSizes();
                // Both lists end up sorted ascending by width, then height, so the largest size is
                // always last.
                Collections.sort(m_videoslist, new CameraSizeComparator());
                Collections.sort(m_photoslist, new CameraSizeComparator());

                Camera.Parameters	params_2	= m_camera.getParameters();

                // If setVideoSize is used and the configured size isn't in the supported list, it
                // changes nothing and the preview keeps the camera's current size.
                if ( m_isMaxVideo )
                {
                    mSetMaxVideoSize();
                } else {
                    setVideoSize(cameraInfo.getM_Video_W(), cameraInfo.getM_Video_H());
                }

                List<Size> photosizes = params_2.getSupportedPictureSizes();
                Collections.sort(photosizes, new CameraSizeComparator());
                // After sorting, the last index holds the widest size; for example [640x480,
                // 1280x720, 1920x1080] picks 1920x1080. An empty list would make get(-1) throw
                // IndexOutOfBoundsException, which the NullPointerException handler below does not
                // catch.
                int maxphoto = photosizes.size()-1;
                HK_LOG.getInstance().mLogInfo("m_camera", "photo set size---" + photosizes.get(maxphoto).width + "-" + photosizes.get(maxphoto).height);
                setPhotoSize(photosizes.get(maxphoto).width,photosizes.get(maxphoto).height);

                // Attaching the preview callback here is what lets frames reach the compression
                // path once mStartVideoCompress sets the gate.
                m_camera.setPreviewCallback(previewcallback);

                try
                {
                    m_camera.setPreviewDisplay(mSurfaceHolder);
                }
                catch (Exception re) {
                    HK_LOG.getInstance().mLogInfo(Tag,re.toString());
                }
                m_camera.setErrorCallback(this);
                m_camera.startPreview();
                // A single focus pass with no callback, so HK_AutoFocusCallback is not involved
                // and no picture is taken.
                m_camera.autoFocus(null);

                // Flash is applied after the preview has started, using the mode kept from the
                // last mSetFlashMode call.
                mSetFlashMode(m_FlashMode);
                m_preview_flag = true;
            }catch (NullPointerException ne){
            	HK_LOG.getInstance().mLogInfo(Tag,ne.toString());
            }   
		}
	}
	
	/**
	 * Starts a capture and returns true only if it was started, not finished. It returns false
	 * without starting when a capture is already running or when the preview was stopped (it then
	 * only tries to restart the preview), so the caller must call again.
	 */
	private boolean	mStartPhoto() 
	{
	
		boolean result = false;
        try
        {
        	if ( m_bPhotoRun_Flag ) {

        	    // A capture still flagged after 8000 ms is treated as stuck: the flag is cleared
        	    // and focus is cancelled, so the next call can start a new capture, although this
        	    // call still returns false.
        	    if ( System.currentTimeMillis() - m_last_photo_time > 8000 ) {
                    m_bPhotoRun_Flag = false;
					m_camera.cancelAutoFocus();
                }
        		HK_LOG.getInstance().mLogInfo("m_camera", "mTakePhotoClickListener return");
                return result;
        	}
        	if ( !m_preview_flag ) {
				if (m_camera != null) {
					try {
						m_camera.startPreview();
						m_preview_flag = true;
					} catch (NullPointerException npe) {
					} catch (RuntimeException re) {
					} catch (Exception ex) {
					}
				}
				return result;
			}
			// Start time for the 8-second stuck-capture check above.
			m_last_photo_time = System.currentTimeMillis();
        	m_bPhotoRun_Flag = true;
        	HK_LOG.getInstance().mLogInfo("m_camera", "mTakePhotoClickListener Start");
				try
				{
					// Cancels any focus pass from a tap so that the capture's own focus pass
					// starts fresh.
					m_camera.cancelAutoFocus();
				}catch (NullPointerException ne){
					HK_LOG.getInstance().mLogInfo(Tag,ne.toString());
				}catch (RuntimeException re) {
					HK_LOG.getInstance().mLogInfo(Tag,re.toString());
				}
				catch (Exception e) {
					HK_LOG.getInstance().mLogInfo(Tag,e.toString());
				}
				
				String strFocusMode = m_camera.getParameters().getFocusMode(); 
				HK_LOG.getInstance().mLogInfo("m_camera", "strFocusMode: " + strFocusMode);
             	// Detaching the preview callback stops frame compression during capture; the
             	// picture callback or mEndPhotoRun attaches it again.
             	m_camera.setPreviewCallback(null);
             	
             	// Only auto and macro modes focus first and take the picture from
             	// HK_AutoFocusCallback; any other mode, such as continuous or fixed, captures
             	// immediately.
             	if (strFocusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO)	|| strFocusMode.equals(Camera.Parameters.FOCUS_MODE_MACRO)) 
             	{
             		m_bAutoFocus_Flag	= true;
             		
             		// Focus areas need API level 14 or later; older devices focus without one.
             		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
             		{
             			try {

             			    if ( m_focus_point != null ) {
                                Camera.Parameters params = m_camera.getParameters();
                                if (params.getMaxNumFocusAreas() > 0) {
                                    List<Camera.Area> areas = new ArrayList<Camera.Area>();
                                    int x = m_focus_point.x;
                                    int y = m_focus_point.y;
                                    // A 200-pixel square around the tap is mapped from view pixels
                                    // into -1000..1000. For example, in a 1080x1920 view a tap at
                                    // (540, 960) gives left -186, top -105, right 185, bottom 104,
                                    // using integer division.
                                    Rect rect = new Rect(x - 100, y - 100, x + 100, y + 100);
                                    int left = rect.left * 2000 / this.getWidth() - 1000;
                                    int top = rect.top * 2000 / this.getHeight() - 1000;
                                    int right = rect.right * 2000 / this.getWidth() - 1000;
                                    int bottom = rect.bottom * 2000 / this.getHeight() - 1000;
                                    int[] area = mToSensorAxes(left, top, right, bottom);
                                    left = area[0]; top = area[1]; right = area[2]; bottom = area[3];

                                    // Only the side that can overflow is clamped on each edge; a
                                    // tap at x = 10 in landscape gives left -1166, which becomes
                                    // -1000.
                                    if (left < -1000) {
                                        left = -1000;
                                    }
                                    if (top < -1000) {
                                        top = -1000;
                                    }
                                    if (right > 1000) {
                                        right = 1000;
                                    }
                                    if (bottom > 1000) {
                                        bottom = 1000;
                                    }
                                    HK_LOG.getInstance().mLogInfo("onFocus", "" + top + "-" + left + "-" + bottom + "-" + right);
                                    // One area with weight 100; with a single area the weight has
                                    // no other area to compete with.
                                    areas.add(new Camera.Area(new Rect(left, top, right, bottom), 100));

                                    params.setFocusAreas(areas);

                                    m_camera.setParameters(params);
                                }

                            }

                	} catch (NullPointerException ne) {
                		HK_LOG.getInstance().mLogInfo(Tag,ne.toString());
                	} catch (RuntimeException re) {
                		HK_LOG.getInstance().mLogInfo(Tag,re.toString());
                	} catch (Exception e) {
                		HK_LOG.getInstance().mLogInfo(Tag,e.toString());
                	}
             		}
             		
             		// HK_AutoFocusCallback takes the picture once this focus pass ends, whether or
             		// not focusing succeeded.
             		m_camera.autoFocus(autocallback);
             		
             	}
             	else
             	{
             		m_camera.takePicture(null, null,photocallback);
             	}
            
             	
                 result = true;
        } catch (NullPointerException ne) {
            HK_LOG.getInstance().mLogInfo(Tag, ne.toString());
            ne.printStackTrace();
            // On failure, the flags are reset and the preview callback is attached again, so video
            // frames and later captures resume.
            mEndPhotoRun();
        } catch (RuntimeException re) {
            HK_LOG.getInstance().mLogInfo(Tag, re.toString());
            re.printStackTrace();
            mEndPhotoRun();
        }
		return result;
		
	}

	/**
	 * Delivers the JPEG bytes, restarts the preview and attaches the preview callback again, then
	 * ends the capture.
	 */
	private class	HK_PictureCallback implements Camera.PictureCallback
	{
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			m_bAutoFocus_Flag = false;
			
			if (data != null && hk_cameradata != null)
			{
                try {
					// The sink receives the array together with its full length.
					hk_cameradata.photodata(data, data.length);
                }catch (NullPointerException ne){
					HK_LOG.getInstance().mLogInfo(Tag,ne.toString());
                }catch(Exception e){
                	HK_LOG.getInstance().mLogInfo(Tag,e.toString());
                }
			}
				
			if (m_camera != null) 
			{
                try {
                	
					// The preview stops once a picture has been taken, so it is restarted here,
					// and the callback detached in mStartPhoto is attached again.
					m_camera.stopPreview();
					m_camera.startPreview();
					m_camera.setPreviewCallback(previewcallback);	
                }catch (NullPointerException ne){
					HK_LOG.getInstance().mLogInfo(Tag,ne.toString());
                }
				
             }

			// Cleared last, so a new capture can only begin once the preview is running again.
			m_bPhotoRun_Flag = false;
		}
	}


	/**
	 * Used only by mStartPhoto; it turns a completed focus pass into a picture.
	 */
	private	class	HK_AutoFocusCallback implements Camera.AutoFocusCallback
	{
		
		private String TAG = getClass().getSimpleName();
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
				// The success value is ignored: a capture goes ahead even when focusing failed.
				if (m_camera != null && m_bAutoFocus_Flag)
				{
					m_bAutoFocus_Flag = false;
                    try {
						// In the four-argument form, the JPEG callback is the last argument; this
						// new instance touches only the outer class's fields, so it behaves like
						// photocallback.
						m_camera.takePicture(null, null, null, new HK_PictureCallback());
                        }catch (NullPointerException ne){
                        	HK_LOG.getInstance().mLogInfo(Tag,ne.toString());
                        }catch (Exception e) {
						HK_LOG.getInstance().mLogInfo(Tag,e.toString());
					}

					
				} else {
					// Reached when the camera was released or the capture was ended meanwhile;
					// clearing the flag lets a new capture start.
					m_bPhotoRun_Flag = false;
					HK_LOG.getInstance().mLogInfo(TAG, "false");
				}
				
		}	
	}
	
	/**
	 * Tells a one-finger tap, which focuses, from a two-finger gesture, which zooms, by tracking
	 * whether a second pointer went down since the first one.
	 */
	private final class TouchListener implements OnTouchListener {
		/** 初始状态 */
		private static final int MODE_INIT = 0;
		/** 缩放 */
		private static final int MODE_ZOOM = 1;

		private int mode = MODE_INIT;// 初始状态
		/** 用于记录开始时两个手指间的距离 */
		private float startDis;
	
		/** 计算两个手指间的距离 */
		private float distance(MotionEvent event) {
			// Reads pointers 0 and 1, so it must only be called while at least two pointers are
			// down.
			float x = event.getX(1) - event.getX(0);
			float y = event.getY(1) - event.getY(0);
			// 两点间公式：sqrt(x*x + y*y)
			return (float) Math.sqrt(x * x + y * y);
		}
		
		@Override
		public final boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			// 主点按下
			case MotionEvent.ACTION_DOWN:
				// Each new gesture starts out as a possible tap.
				mode = MODE_INIT;
				break;
			// 副点按下
			case MotionEvent.ACTION_POINTER_DOWN:
				// A second finger turns the rest of the gesture into a zoom, so lifting the
				// fingers afterwards does not focus.
				mode = MODE_ZOOM;
				/** 计算两个手指间的距离 */
				startDis = distance(event);
				break;
			// 移动事件
			case MotionEvent.ACTION_MOVE:
				if (mode == MODE_ZOOM) {
					/** 只有同时触屏两个点的时候才执行 */
					if (event.getPointerCount() < 2)
						break;
					float endDis = distance(event);// 结束距离
					// Every 10 pixels of change in finger distance is one zoom step, truncated
					// toward zero; for example, going from 200 to 235 gives 3. A move under 10
					// pixels gives 0 and leaves startDis alone, so small moves add up.
					int scale = (int) ((endDis - startDis) / 10);// 得到缩放倍数
					if (scale > 0 || scale < 0) {
						mZoom(scale);
						startDis = endDis;
					}
				}
				break;
			// 抬起事件
			case MotionEvent.ACTION_UP:
				// Only a gesture that never had a second finger focuses on the point where it
				// lifted.
				if (mode != MODE_ZOOM) {
        			Point point = new Point((int)event.getX(), (int)event.getY());
                    onFocus(point,imgAutoFocusCallback);
        			if(mFocusImageView != null){
        				mFocusImageView.startFocus(point);
        			}
				} 

				break;
			default:
				break;
			}
			// Returning true consumes every event, so this view receives the whole gesture.
			return true;
		}

	}
	
	/**
	 * Turns a tap-focus result into the success or failure animation on the focus indicator, if
	 * one is set.
	 */
	final Camera.AutoFocusCallback imgAutoFocusCallback = new Camera.AutoFocusCallback() {
		// 对焦完成之后会执行
		public void onAutoFocus(boolean success, Camera camera) {
			if(mFocusImageView != null){
				try
				{
					if(success)
					{
						mFocusImageView.onFocusSuccess();
					}
					else
					{
						mFocusImageView.onFocusFailed();
					}
				}catch (NullPointerException ne){
					HK_LOG.getInstance().mLogInfo(Tag,ne.toString());
				}
			}
		}
	};
	
	/**
	 * Focuses on a view point, weighting a 200-pixel square around it on API 14 and later when the
	 * camera supports focus areas. The point is stored even while a capture is running, but no
	 * focusing happens then.
	 */
	@SuppressLint("NewApi") 
	final void onFocus(Point point, Camera.AutoFocusCallback callback) 
	{
		m_focus_point = point;
        if (!m_bPhotoRun_Flag) {
			// A stopped preview is restarted first, because autofocus needs a running preview.
			if ( !m_preview_flag ) {
				if (m_camera != null) {
					try {
						m_camera.startPreview();
						m_preview_flag = true;
					} catch (NullPointerException npe) {
					} catch (RuntimeException re) {
					} catch (Exception ex) {
					}
				}
			}
					try {
						// If no camera is open, this throws NullPointerException and the method
						// returns here.
						m_camera.cancelAutoFocus();
					} catch (NullPointerException ne) {
						HK_LOG.getInstance().mLogInfo(Tag, ne.toString());
						return;
					} catch (RuntimeException re) {
						HK_LOG.getInstance().mLogInfo(Tag, re.toString());
						return;
					} catch (Exception e) {
						HK_LOG.getInstance().mLogInfo(Tag, e.toString());
						return;
					}  
					


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						try {
							Camera.Parameters params = m_camera.getParameters();
							// Without focus-area support, the device focuses by its own rules.
							if (params.getMaxNumFocusAreas() <= 0) {
                                m_camera.autoFocus(callback);
                                return;
                            }

                            List<Camera.Area> areas = new ArrayList<Camera.Area>();
                            int x = point.x;
                            int y = point.y;
                            Rect rect = new Rect(x - 100, y - 100, x + 100, y + 100);
                            // Same mapping as in mStartPhoto: view pixels into -1000..1000, then
                            // sensor axes, then clamping.
                            int left = rect.left * 2000 / this.getWidth() - 1000;
                            int top = rect.top * 2000 / this.getHeight() - 1000;
                            int right = rect.right * 2000 / this.getWidth() - 1000;
                            int bottom = rect.bottom * 2000 / this.getHeight() - 1000;
                            int[] area = mToSensorAxes(left, top, right, bottom);
                            left = area[0]; top = area[1]; right = area[2]; bottom = area[3];

                            if (left < -1000) {
                                left = -1000;
                            }
                            if (top < -1000) {
                                top = -1000;
                            }
                            if (right > 1000) {
                                right = 1000;
                            }
                            if (bottom > 1000) {
                                bottom = 1000;
                            }
                            HK_LOG.getInstance().mLogInfo("onFocus", "" + top + "-" + left + "-" + bottom + "-" + right);
                            areas.add(new Camera.Area(new Rect(left, top, right, bottom), 100));

                            params.setFocusAreas(areas);

                            // Focus is cancelled again right before the new areas are applied.
                            m_camera.cancelAutoFocus();

                            m_camera.setParameters(params);
                        } catch (NullPointerException ne) {
                            HK_LOG.getInstance().mLogInfo(Tag, ne.toString());
                        } catch (RuntimeException re) {
                            HK_LOG.getInstance().mLogInfo(Tag, re.toString());
                        } catch (Exception e) {
                            HK_LOG.getInstance().mLogInfo(Tag, e.toString());
                        }

                        // Runs even if applying the area failed, so the tap still triggers a focus
                        // pass.
                        try {
                                m_camera.autoFocus(callback);
						} catch (RuntimeException re) {
							HK_LOG.getInstance().mLogInfo(Tag,re.toString());
							re.printStackTrace();
						}catch (Exception e) {
							HK_LOG.getInstance().mLogInfo(Tag,e.toString());
							e.printStackTrace();
						}


        } else {
            try {
                    m_camera.autoFocus(callback);
            } catch (RuntimeException re) {
                HK_LOG.getInstance().mLogInfo(Tag,re.toString());
                re.printStackTrace();
            }catch (Exception e) {
                HK_LOG.getInstance().mLogInfo(Tag,e.toString());
                e.printStackTrace();
            }

        }

		}
	}

	
	
	
	/**
	 * Compresses accepted NV21 preview frames into JPEG at the video quality and passes them to
	 * the sink.
	 */
	private	class	HK_PreviewCallback implements Camera.PreviewCallback
	{
		private ByteArrayOutputStream temp	;
		private	YuvImage	yuvimage;
 
		HK_PreviewCallback()
		{
 
			// One stream is reused for all frames and reset before each one.
			temp = new ByteArrayOutputStream();
		}
 
 
		@Override
  		public void onPreviewFrame(byte[] data, Camera camera) {
 
			// The checks run left to right with short-circuiting, so mGetFrameFlag only uses up
			// its time slot when compression is on and the frame is not null.
			if (m_bVideoCompressFlag && data != null && mGetFrameFlag())
			{
                // Drops the first frame that passes the gate after setVideoSize, and that frame
                // still uses up its time slot.
                if ( m_isVideoReset ) {
                    m_isVideoReset = false;
                    return;
                }
				try {

                    // The size is read from the current parameters for each frame, so it follows
                    // any preview size change.
                    int iWidth = camera.getParameters().getPreviewSize().width;
					int iHeight = camera.getParameters().getPreviewSize().height;
		
														
		            // NV21 is the camera's default preview format; no other format is set here.
		            yuvimage = new YuvImage( data, ImageFormat.NV21, iWidth, iHeight, null);							 
					temp.reset();
					yuvimage.compressToJpeg( new Rect(0, 0, iWidth, iHeight), cameraInfo.getM_Video_Q(), temp);
					
					HK_LOG.getInstance().mLogInfo("HK_PreviewCallback", "" + temp.size());

					if (hk_cameradata != null)
					{
						// toByteArray returns a copy, so the reused stream can be reset for the
						// next frame without changing what the sink received.
						hk_cameradata.videodata(temp.toByteArray(),temp.size());
					}

				} catch (NullPointerException ne) {
					HK_LOG.getInstance().mLogInfo(Tag,ne.toString());
					ne.printStackTrace();
				} catch (RuntimeException re) {
					HK_LOG.getInstance().mLogInfo(Tag,re.toString());
					re.printStackTrace();
				}catch (Exception e) {
					HK_LOG.getInstance().mLogInfo(Tag,e.toString());
					e.printStackTrace();
				}
 			}
		}
	}
	
	@Override
	public	void	mSetCameraInfo(HK_CameraPara info)
	{
		if (info != null)
			cameraInfo	= info;
	}

	/**
	 * Logs each size as width:height, in list order.
	 */
	public void		mPrintLog(List<Size> temp)
	{
		int	len = temp.size();
		
		for (int i = 0; i < len; i++)
		{
			HK_LOG.getInstance().mLogInfo("Size",temp.get(i).width+":"+temp.get(i).height);
		}
	}
	
	@Override
	public	HK_CameraPara mGetCameraInfo()
	{
		return cameraInfo;
	}
	
	/**
	 * Passing null detaches the sink, and captured data is then dropped.
	 */
	public	void			mSetDataCallback(HK_CameraData temp)
	{
		hk_cameradata	= temp;
	}
	
	/**
	 * Stops the preview, detaches the preview callback, then releases the camera and clears the
	 * shared field; errors are logged.
	 */
	public	void			mCloseCamera()
	{
		if (	m_camera != null)
		{
            try {
            	m_camera.stopPreview();
            	m_camera.setPreviewCallback(null);
				m_camera.release();
				m_camera	= null;
            }catch (NullPointerException ne){
            	HK_LOG.getInstance().mLogInfo(Tag,ne.toString());
				ne.printStackTrace();

            }
			catch(Exception e){
            	HK_LOG.getInstance().mLogInfo(Tag,e.toString());
				e.printStackTrace();
            }
		}
	}
	
	/**
	 * Opens the default camera only if no instance already holds one; configuration is left to
	 * surfaceChanged.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
		if (m_camera == null)
		{
			try
			{
				// Camera.open() with no argument opens the first back-facing camera.
				m_camera	= Camera.open();
				m_isFrontCamera	= false;
				
				// Outside landscape the display is turned 90 degrees; mToSensorAxes relies on this
				// rotation.
				if ( mContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE ) 
				{
					m_camera.setDisplayOrientation(90);
				}
			
			} catch ( RuntimeException re )
			{
				HK_LOG.getInstance().mLogInfo(Tag,re.toString());
				m_camera	= null;
				mShowMsg(err_msg);
        	}
			catch (Exception e)
			{
        		HK_LOG.getInstance().mLogInfo(Tag,e.toString());
        		m_camera = null;
        		mShowMsg(err_msg);
			}
		}
	}

	/**
	 * Runs after creation and again on every size or format change, so the camera is fully
	 * configured again each time.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{	
		mInitCameraPara();	
	}

	/**
	 * Marks the preview as stopped, then releases the shared camera.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		m_preview_flag	= false;
		
		if (	m_camera != null)
		{
            try {
            	m_camera.stopPreview();
            	m_camera.setPreviewCallback(null);
				m_camera.release();
				m_camera	= null;
            }catch (NullPointerException ne){
            	HK_LOG.getInstance().mLogInfo(Tag,ne.toString());
            } catch(Exception e){
            	HK_LOG.getInstance().mLogInfo(Tag,e.toString());
            }
		}
	}

	/**
	 * Portrait previews are rotated by 90 degrees, so a focus square in view axes (-1000..1000) is
	 * turned to sensor axes; the front camera preview is also mirrored. Gives {left, top, right, bottom}.
	 */
	private int[] mToSensorAxes(int left, int top, int right, int bottom)
	{
		if ( mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
			return new int[] {left, top, right, bottom};
		}
		// For the back camera, the view square {-186, -105, 185, 104} becomes {-105, -185, 104,
		// 186}; for the front camera it becomes {-104, -185, 105, 186}.
		return new int[] {m_isFrontCamera ? -bottom : top, -right, m_isFrontCamera ? -top : bottom, -left};
	}

	/**
	 * Shared cleanup for a failed capture: it clears both capture flags and attaches the preview
	 * callback again, since mStartPhoto detached it.
	 */
	private void mEndPhotoRun()
	{
		m_bPhotoRun_Flag = false;
		m_bAutoFocus_Flag = false;
		if (m_camera != null) {
			try {
				m_camera.setPreviewCallback(previewcallback);
			} catch (RuntimeException re) {
				HK_LOG.getInstance().mLogInfo(Tag, re.toString());
			}
		}
	}

	@Override
	public boolean mStartTakePhoto() {
		return mStartPhoto();
	}

	/**
	 * The gate is set before the callback is attached, so if the camera is not open yet,
	 * compression still starts once mInitCameraPara attaches the callback.
	 */
	@Override
	public void mStartVideoCompress() 
	{
        try {
        	m_bVideoCompressFlag = true;
        	m_camera.setPreviewCallback(previewcallback);
        } catch (NullPointerException e) {
              e.printStackTrace();
        } catch (RuntimeException re) {
              re.printStackTrace();
        }
	}
	
	@Override
	public void mSetFrameNum(int frame_num) {
		// Only stores the value; how it relates to the interval read by mGetFrameFlag depends on
		// HK_CameraPara.
		try {
			cameraInfo.setM_Frame_N(frame_num);
        } catch (NullPointerException e) {
              HK_LOG.getInstance().mLogInfo(Tag,e.toString());
              e.printStackTrace();
        } catch (RuntimeException re) {
              HK_LOG.getInstance().mLogInfo(Tag,re.toString());
              re.printStackTrace();
        }
	}
	
	/**
	 * Lets a frame through only if at least getM_frame_avg milliseconds have passed since the last
	 * accepted frame, and records the new time. For example, with 100, frames arriving every 33 ms
	 * are accepted about every fourth frame.
	 */
	public	boolean		mGetFrameFlag()
	{
		long mCurrTime 	= 	System.currentTimeMillis();
		if ((mCurrTime - m_last_frame) >= cameraInfo.getM_frame_avg())
		{
			m_last_frame	= mCurrTime;
			return true;
		}
		return false;
	}
	
	/**
	 * Changes the preview size only when the exact width and height appear in the supported list
	 * and no capture is running; it returns true only when the change was applied. It does not
	 * update cameraInfo.
	 */
	@Override
	public boolean setVideoSize(int w, int h) {
		boolean bRet	= false;

        try {
            if (m_camera != null) {
                List<Size> videos = m_camera.getParameters().getSupportedPreviewSizes();
                Collections.sort(videos, new CameraSizeComparator());

                // Camera.Size compares by width and height, so contains finds a supported size
                // with the same dimensions.
                Size temp = 	m_camera.new Size(w,h);



                if (videos.contains(temp) && (this.m_bPhotoRun_Flag == false)) {

					// The callback is detached while the preview restarts and attached again
					// afterwards; m_isVideoReset then drops one frame.
					m_camera.setPreviewCallback(null);

                    if ( m_preview_flag )
                        m_camera.stopPreview();

                    Camera.Parameters params = m_camera.getParameters();
					
					params.setPreviewSize(w, h);
					m_camera.setParameters(params);


                    if ( m_preview_flag )
                        m_camera.startPreview();

					m_camera.setPreviewCallback(previewcallback);



                    m_isVideoReset = true;



                    bRet = true;

                }
            }
        }catch (NullPointerException ne){
            HK_LOG.getInstance().mLogInfo(Tag,ne.toString());
        } catch (RuntimeException re) {
            HK_LOG.getInstance().mLogInfo(Tag, re.toString());
        }catch (Exception e) {
			HK_LOG.getInstance().mLogInfo(Tag, e.toString());
		}
		return bRet;
	}
	
	/**
	 * Sets the picture size under the same exact-match and no-capture rules as setVideoSize,
	 * without restarting the preview.
	 */
	@Override
	public boolean setPhotoSize(int w, int h) {
		boolean bRet	= false;
		try 
		{
			if (m_camera != null)
			{
				Size temp = 	m_camera.new Size(w,h);
				List<Size> photos = m_camera.getParameters().getSupportedPictureSizes();
				Collections.sort(photos, new CameraSizeComparator());

				if (photos.contains(temp) && (this.m_bPhotoRun_Flag == false))
				{
					Camera.Parameters params = m_camera.getParameters();
					params.setPictureSize(w, h);
					m_camera.setParameters(params);
					bRet	= true;
				}
			}
		}
		catch (NullPointerException ne) {
			HK_LOG.getInstance().mLogInfo(Tag,ne.toString());
				} catch (RuntimeException re) {
					HK_LOG.getInstance().mLogInfo(Tag,re.toString());
				}	
			
			return bRet;
	}
	
	

	/**
	 * Sets the preview to the largest supported size and writes it into cameraInfo, so later
	 * configuration passes keep this size. On failure it returns false, and m_isMaxVideo stays
	 * set.
	 */
	@Override
	public boolean mSetMaxVideoSize() {
		m_isMaxVideo = true;
		try 
		{
			if (m_camera != null)
			{
				List<Size> videos = m_camera.getParameters().getSupportedPreviewSizes();
				Collections.sort(videos, new CameraSizeComparator());
				// The last entry after the ascending sort; an empty list throws
				// IndexOutOfBoundsException, which is caught below as a RuntimeException.
				Size maxsize = videos.get(videos.size() - 1);
				if (this.m_bPhotoRun_Flag == false) 
				{
					Camera.Parameters params = 	m_camera.getParameters();		
					if ( m_preview_flag )
						m_camera.stopPreview();
					params.setPreviewSize(maxsize.width, maxsize.height);
					m_camera.setParameters(params);
					if ( m_preview_flag )
						m_camera.startPreview();
					cameraInfo.setM_Video_W(maxsize.width);
				    cameraInfo.setM_Video_H(maxsize.height);
					
					m_isMaxVideo = false;
					return true;
				}
			}
		}
		catch (NullPointerException ne) {
			HK_LOG.getInstance().mLogInfo(Tag,ne.toString());
		} catch (RuntimeException re) {
			HK_LOG.getInstance().mLogInfo(Tag,re.toString());
		}
		
		return false;
	}

	@Override
	public void mStopVideoCompress() {

		m_bVideoCompressFlag	= false;
	}

	@Override
	public boolean mSetFlashMode(FlashMode MODE) 
	{
		boolean result = false;
		
		if (m_camera != null)
		{
			// The mode is remembered whenever a camera is open, even if applying it fails, and
			// mInitCameraPara tries it again later.
			m_FlashMode	= MODE;
		
			Parameters	params = m_camera.getParameters();
			// Flash is first forced off and applied; if that is rejected, the method returns false
			// before trying the requested mode.
			params.setFlashMode(Parameters.FLASH_MODE_OFF);
			
			try 
			{
				m_camera.setParameters(params);
			}
			catch (NullPointerException e) {
				e.printStackTrace();
				HK_LOG.getInstance().mLogInfo(Tag,e.toString());
				return result;
       	    }
			catch (RuntimeException e) {
		              HK_LOG.getInstance().mLogInfo(Tag,e.toString());
		              e.printStackTrace();
		              return result;
		    }
			
		       switch (MODE)
		        { 
		            case ON: 
		            	params.setFlashMode(Parameters.FLASH_MODE_ON); 
		                break; 
		  
		            case AUTO: 
		            	params.setFlashMode(Parameters.FLASH_MODE_AUTO); 
		                break; 
		                 
		            case OFF: 
		            	params.setFlashMode(Parameters.FLASH_MODE_OFF); 
		                break; 
		  
		            case TORCH: 
		            	params.setFlashMode(Parameters.FLASH_MODE_TORCH); 
		                break; 
   
		            default: 
		            	params.setFlashMode(Parameters.FLASH_MODE_OFF); 
		                break; 
				}
		       
			// Returns true only when the requested mode was accepted.
			try 
			{
				m_camera.setParameters(params);
				result = true;
				
			}
			catch (NullPointerException e) {
				HK_LOG.getInstance().mLogInfo(Tag,e.toString());
				e.printStackTrace();
 	    	    }
			catch (RuntimeException e) {
	              HK_LOG.getInstance().mLogInfo(Tag,e.toString());
	              e.printStackTrace();
	        }
		}
		return result;
	}
	
	/**
	 * Returns the last mode requested while a camera was open, or AUTO if none was.
	 */
	@Override
	public	FlashMode	mGetFlashMode()
	{
		return m_FlashMode;
	}
	
	/**
	 * Switches between the back and front cameras, but only on devices with more than one camera.
	 * The current camera is closed first, then the other one is opened, rotated for portrait and
	 * configured again. On an open failure it shows a toast, leaves m_camera null and returns
	 * false.
	 */
	@Override
	public boolean	mSwitchCamera() {

		boolean bRet = false;

		if(Camera.getNumberOfCameras() > 1)
		{
            mCloseCamera();
            if ( !m_isFrontCamera ) {
                CameraInfo	info = new CameraInfo();

                // Checks every camera index and opens each front-facing one it finds.
                for (int i = 0; i < Camera.getNumberOfCameras(); i++)
                {
                    Camera.getCameraInfo(i, info);

                    if (info.facing == CameraInfo.CAMERA_FACING_FRONT)
                    {
                        try {
                            m_camera = Camera.open(i);
                            m_isFrontCamera = true;
                        } catch (Exception e) {
                            mShowMsg(err_msg);
                            m_camera = null;
                            return bRet;
                        }

                    }
                }
            }else{
				try
				{
					// Going back from the front camera uses the default back-facing camera.
					m_camera	= Camera.open();
					m_isFrontCamera	= false;

				} catch (Exception re )
				{
					m_camera	= null;
					mShowMsg(err_msg);
					return bRet;
				}

			}

			if ( mContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE )
			{
				m_camera.setDisplayOrientation(90);
			}

			// Configuring again restarts the preview and reapplies the sizes and flash for the new
			// camera.
			mInitCameraPara();
			bRet	= true;
		}

        return bRet;
	}

	/**
	 * Cancels focus, then stops and starts the preview, each step in its own try so one failure
	 * does not skip the rest; m_preview_flag is not changed.
	 */
	public void mStartPreview() {

        try {
            m_camera.cancelAutoFocus();
        } catch (NullPointerException ne) {
            Log.i("mStartPreview","cancelAutoFocus" + ne.toString());
        } catch (RuntimeException re) {
            Log.i("mStartPreview","cancelAutoFocus" + re.toString());
        } catch (Exception e) {
            Log.i("mStartPreview","cancelAutoFocus" + e.toString());
        }

        try {
            m_camera.stopPreview();
        } catch (NullPointerException ne) {
            Log.i("mStartPreview","stopPreview" + ne.toString());
        } catch (RuntimeException re) {
            Log.i("mStartPreview","stopPreview" + re.toString());
        } catch (Exception e) {
            Log.i("mStartPreview","stopPreview" + e.toString());
        }

        try {
            m_camera.startPreview();
        } catch (NullPointerException ne) {
            Log.i("mStartPreview","startPreview:" + ne.toString());
        } catch (RuntimeException re) {
            Log.i("mStartPreview","startPreview:" + re.toString());
        } catch (Exception e) {
            Log.i("mStartPreview","startPreview:" + e.toString());
        }

        return;
	}

	@Override
	public void mStartAutoFocus() {
        try {
			if (!this.m_bPhotoRun_Flag) {
				if (m_camera != null) {
					m_camera.cancelAutoFocus();
					m_camera.autoFocus(null);
				}
			}
        } catch (NullPointerException ne) {
				HK_LOG.getInstance().mLogInfo(Tag, ne.toString());
            } catch (RuntimeException re) {
                HK_LOG.getInstance().mLogInfo(Tag, re.toString());
            }

	}

	/**
	 * Orders sizes by width, then height, ascending; for example, 1280x720 comes before 1280x960,
	 * and both come before 1920x1080.
	 */
	private class CameraSizeComparator implements Comparator<Camera.Size> {
		public int compare(Camera.Size lhs, Camera.Size rhs) {
			if(lhs.width == rhs.width && lhs.height == rhs.height){
				return 0;
			}else if(lhs.width == rhs.width && lhs.height > rhs.height){
				return 1;
			}else if(lhs.width == rhs.width && lhs.height < rhs.height){
				return -1;
			}else{
				if(lhs.width > rhs.width)
				{
					return 1;
				}else{
					return -1;
				}
			}
		}
	}
	
	/**
	 * Adds flag to the current zoom index and clamps the result to 0..getMaxZoom; for example,
	 * zoom 5 with flag 3 and maximum 6 gives 6. Cameras without zoom support are left unchanged.
	 */
	public void mZoom(int flag)
	{
        try
        {
            if ( m_camera.getParameters().isZoomSupported() )
            {
                Camera.Parameters params = m_camera.getParameters();
                int zoom    = params.getZoom();
                zoom    += flag;

                if (zoom > params.getMaxZoom()) {
                    zoom    = params.getMaxZoom();
                }
                if (zoom < 0) {
                    zoom    = 0;
                }

                HK_LOG.getInstance().mLogInfo("onTouch", "zoom " + zoom);
                params.setZoom(zoom);
                m_camera.setParameters(params);
            }
        }catch ( NullPointerException ne )
        {
            HK_LOG.getInstance().mLogInfo("onTouch", "zoom " + ne.toString());
        }catch ( RuntimeException re )
        {
            HK_LOG.getInstance().mLogInfo("onTouch", "zoom " + re.toString());
        }catch (Exception e)
        {
            HK_LOG.getInstance().mLogInfo("onTouch", "zoom " + e.toString());
        }
	}
	
	/**
	 * The indicator is optional; with null, taps still focus but show nothing.
	 */
	public	void	mSetFocusImg(HK_FocusImageView img)
	{
		mFocusImageView = img;
	}

	
	/**
	 * Shows a long toast using the context given to the constructor.
	 */
	public void mShowMsg(String str)
	{
		Toast.makeText(mContext, str, Toast.LENGTH_LONG).show();
	}

    /**
     * Start time of the current capture, read by the 8-second check in mStartPhoto.
     */
    private long m_last_photo_time = 0;

    @Override
    public void onError(int error, Camera camera) {
        try {
            m_preview_flag = false;
            m_camera.stopPreview();
            m_camera.setPreviewCallback(null);
            m_camera.release();
            m_camera = null;
            initSurface();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
