/*
 * Callback that receives video bytes together with their length.
 */
package lib.pelderio.smartvideophone.pkg.camera;

public interface HK_VideoData {
	public void videodata(byte[] _data, int size);
}
