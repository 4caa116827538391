/*
 * Wires a ChatLayout: header title, icon and click; the list adapter; and one of two footer
 * setups. One footer setup forwards every control to a ButtonClick. The other handles text send
 * and the keyboard/voice toggle itself. Holds no state beyond its singleton.
 */
package com.example.chattest.utils;

import android.view.View;
import android.widget.ListAdapter;

import com.example.chattest.R;
import com.example.chattest.widget.ChatLayout;

/**
 * Fills a ChatLayout: header title/icon/click, list adapter and footer callbacks.
 */
public class ChatLayoutUtils {
	/**
	 * The singleton has no fields, so any caller can share it.
	 */
	private static ChatLayoutUtils mInstance;

	public static synchronized ChatLayoutUtils getInstance() {
		if (mInstance == null) {
			mInstance = new ChatLayoutUtils();
		}
		return mInstance;
	}

	public void initHeader(ChatLayout chat, String title, int iconRes, View.OnClickListener listener) {
		chat.setTitle(title);
		chat.setTitleRight(iconRes);
		chat.setHeadListener(listener);
	}

	public void initContent(ChatLayout chat, ListAdapter adapter) {
		chat.setAdapter(adapter);
	}

	public void initFooter(ChatLayout chat, final ChatLayoutUtils$ButtonClick click) {
		chat.setAndioListener(v -> click.onAudioClick());
		// The recorder's seconds and file path pass through unchanged.
		chat.setAudioSendListener((seconds, filePath) -> click.onAudioSendClick(seconds, filePath));
		chat.setPhotoListener(v -> click.onPhotoClick());
		chat.setPlusListener(v -> click.onPlusClick());
		chat.setTextListener(v -> click.onTextClick());
	}

	/**
	 * Send hands the typed text to the listener; the audio button swaps the edit box and the
	 * hold-to-talk button.
	 */
	public void initFooter(final ChatLayout chat, final ChatLayout.OnInfoSendListener listener) {
		// The text is read when send is clicked, not when the listener is set.
		chat.setTextListener(v -> listener.onInfoSend(chat.getText()));
		chat.setAndioListener(v -> {
			View edit = chat.findViewById(R.id.group_chat_edit);
			// The edit box's visibility is the mode. When it is visible, a click hides it, shows
			// the hold-to-talk button and sets the keyboard icon, and the next click reverses all
			// three.
			boolean toAudio = edit.getVisibility() == View.VISIBLE;
			v.setBackgroundResource(toAudio ? R.drawable.activity_service_online_btn_jianpan : R.drawable.activity_service_online_btn_voice);
			edit.setVisibility(toAudio ? View.GONE : View.VISIBLE);
			chat.findViewById(R.id.id_recorder_button).setVisibility(toAudio ? View.VISIBLE : View.GONE);
		});
	}
}
