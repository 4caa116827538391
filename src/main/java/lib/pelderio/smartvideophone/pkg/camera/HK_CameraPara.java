/*
 * Holds mutable camera settings with defaults of 320x240 video, photo quality 80, video quality 65
 * and 10 frames, plus a value derived from the frame count.
 */
package lib.pelderio.smartvideophone.pkg.camera;

public class HK_CameraPara {
	private int m_Video_W = 320;
	private int m_Video_H = 240;
	private int m_Photo_Q = 80;
	private int m_Video_Q = 65;
	private int m_Frame_N = 10;
	private boolean m_Flash_mode = false;
	/**
	 * Static, so one flag is shared by every instance.
	 */
	public static boolean m_preview_flag = false;

	/**
	 * Computed as 1000 divided by the frame count, minus 10: 1000 / 10 - 10 = 90 by default, and
	 * integer division truncates, so 30 frames gives 33 - 10 = 23.
	 */
	private int m_frame_avg = 1000 / m_Frame_N - 10;

	public int getM_Frame_N() {
		return m_Frame_N;
	}

	public int getM_Photo_Q() {
		return m_Photo_Q;
	}

	public int getM_Video_H() {
		return m_Video_H;
	}

	public int getM_Video_Q() {
		return m_Video_Q;
	}

	public int getM_Video_W() {
		return m_Video_W;
	}

	public int getM_frame_avg() {
		return m_frame_avg;
	}

	public boolean isM_Flash_mode() {
		return m_Flash_mode;
	}

	public void setM_Flash_mode(boolean m_Flash_mode) {
		this.m_Flash_mode = m_Flash_mode;
	}

	/**
	 * Recomputes m_frame_avg with the same formula, so a count of 0 throws ArithmeticException; a
	 * later setM_frame_avg call can still override the derived value.
	 */
	public void setM_Frame_N(int m_Frame_N) {
		this.m_Frame_N = m_Frame_N;
		this.m_frame_avg = 1000 / m_Frame_N - 10;
	}

	public void setM_Photo_Q(int m_Photo_Q) {
		this.m_Photo_Q = m_Photo_Q;
	}

	public void setM_Video_H(int m_Video_H) {
		this.m_Video_H = m_Video_H;
	}

	public void setM_Video_Q(int m_Video_Q) {
		this.m_Video_Q = m_Video_Q;
	}

	public void setM_Video_W(int m_Video_W) {
		this.m_Video_W = m_Video_W;
	}

	public void setM_frame_avg(int m_frame_avg) {
		this.m_frame_avg = m_frame_avg;
	}
}
