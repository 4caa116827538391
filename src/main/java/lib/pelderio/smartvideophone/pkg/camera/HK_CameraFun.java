/*
 * Declares camera control operations: getting and setting an HK_CameraPara, photo and video sizes,
 * frame count, zoom, starting and stopping video compression, autofocus, flash mode and camera
 * switching.
 */
package lib.pelderio.smartvideophone.pkg.camera;

public interface HK_CameraFun {
	void mSetCameraInfo(HK_CameraPara m_Para);

	HK_CameraPara mGetCameraInfo();

	boolean setPhotoSize(int m_width, int m_hight);

	boolean setVideoSize(int m_width, int m_hight);

	boolean mSetMaxVideoSize();

	boolean mStartTakePhoto();

	void mSetFrameNum(int _num);

	void mZoom(int _num);

	void mStartVideoCompress();

	void mStopVideoCompress();

	void mStartAutoFocus();

	HK_SurfaceView.FlashMode mGetFlashMode();

	boolean mSetFlashMode(HK_SurfaceView.FlashMode m_Patameters_fash_Mode);

	boolean mSwitchCamera();
}
