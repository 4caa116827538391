/*
 * Callback that receives photo or video bytes together with their length.
 */
package lib.pelderio.smartvideophone.pkg.camera;

public interface HK_CameraData {
	public void photodata(byte[] _data, int size);

	public void videodata(byte[] _data, int size);
}
