/*
 * Callbacks that the first initFooter overload forwards the ChatLayout footer controls to, one per
 * control.
 */
package com.example.chattest.utils;

/**
 * Footer callbacks handed to ChatLayoutUtils.initFooter.
 */
public interface ChatLayoutUtils$ButtonClick {
	void onAudioClick();

	void onAudioSendClick(float seconds, String filePath);

	void onPhotoClick();

	void onPlusClick();

	void onTextClick();
}
