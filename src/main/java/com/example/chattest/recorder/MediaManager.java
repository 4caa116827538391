/*
 * Plays one audio file at a time through a single static MediaPlayer that is created on first use
 * and reused by resetting it. Any failure while starting playback is reported through the caller's
 * completion listener, so callers handle errors and normal ends the same way. pause and resume
 * track their state in isPause, and release discards the player so the next playSound creates a
 * new one.
 */
package com.example.chattest.recorder;

import android.media.MediaPlayer;

public class MediaManager
{
	static MediaPlayer mMediaPlayer;
	private static boolean isPause;

	/**
	 * 利用播放类播放声音，如果是第一次播放则创建播放器，否则调用reset方法
	 */
	public static void playSound(String path,MediaPlayer.OnCompletionListener onCompletionListener)
	{
		if (mMediaPlayer == null)
		{
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
			{
				@Override
				public boolean onError(MediaPlayer mediaPlayer, int what, int extra)
				{
					// Resets the player after an error; returning false makes MediaPlayer also
					// call the completion listener.
					mMediaPlayer.reset();
					return false;
				}
			});
		}
		else
		{
			// Reset returns the reused player to its idle state, which setDataSource requires.
			mMediaPlayer.reset();
		}
		try
		{
			mMediaPlayer.setOnCompletionListener(onCompletionListener);
			mMediaPlayer.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		}
		catch (NullPointerException nullPointE){
			notifyPlaybackEnded(onCompletionListener);
		}
		catch (java.lang.IllegalStateException illegalStateE){
			notifyPlaybackEnded(onCompletionListener);
		}
		catch (Exception e)
		{
			notifyPlaybackEnded(onCompletionListener);
		}
	}

	private static void notifyPlaybackEnded(MediaPlayer.OnCompletionListener onCompletionListener)
	{
		if (onCompletionListener != null)
		{
			onCompletionListener.onCompletion(mMediaPlayer);
		}
	}

	/**
	 * 暂停播放
	 */
	public static void pause()
	{
		if (mMediaPlayer != null && mMediaPlayer.isPlaying())
		{
			try
			{
				mMediaPlayer.pause();
			}
			catch (NullPointerException nullPointE){

			}
			catch (java.lang.IllegalStateException illegalStateE){

			}
			isPause = true;
		}

	}

	/**
	 * 恢复播放
	 */
	public static void resume()
	{
		if (mMediaPlayer != null && isPause)
		{
			try
			{
				mMediaPlayer.start();
			}
			catch (NullPointerException nullPointE){

			}
			catch (java.lang.IllegalStateException illegalStateE){

			}
			isPause = false;
		}

	}

	/**
	 * 释放资源
	 */
	public static void release()
	{
		if (mMediaPlayer != null)
		{
			try
			{
				mMediaPlayer.release();
			}
			catch (NullPointerException nullPointE){

			}
		}
		mMediaPlayer = null;
	}

}
