package com.pelderio.smartvideophone.dadi.video;

/**
 * Called when MovieRecorderView stops by itself at its maximum length.
 */
public interface MovieRecorderView$OnRecordFinishListener {
	void onRecordFinish();
}
