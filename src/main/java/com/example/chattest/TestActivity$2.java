/*
 * Footer callbacks for the chat layout on the test screen; every method body is empty, so audio,
 * audio-send, photo, plus and text events do nothing here.
 */
package com.example.chattest;

import com.example.chattest.utils.ChatLayoutUtils$ButtonClick;

class TestActivity$2
	implements ChatLayoutUtils$ButtonClick
{

	TestActivity$2(TestActivity testactivity)
	{
		activity = testactivity;
	}

	public void onAudioClick()
	{
	}

	public void onAudioSendClick(float seconds, String filePath)
	{
	}

	public void onPhotoClick()
	{
	}

	public void onPlusClick()
	{
	}

	public void onTextClick()
	{
	}

	final TestActivity activity;
}
