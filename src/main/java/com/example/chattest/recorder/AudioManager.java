/*
 * Records mono 16-bit PCM from the microphone at 8000 Hz into a uniquely named .wav file inside
 * one directory, through a single shared instance. prepareAudio opens the AudioRecord, raises the
 * isRecording and isStoring flags and starts a StoreAudioThread that drains the recorder into the
 * file. release lowers isRecording, stops the recorder and blocks until the thread has written the
 * WAV header and lowered isStoring. cancel does the same and then deletes the file.
 */
package com.example.chattest.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.example.chattest.utils.AudioUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.UUID;

public class AudioManager
{
	private static final int AudioFrequency = 8000;    // 音频采样率（默认为8000）
	private static final int channelConfig = AudioFormat.CHANNEL_IN_MONO;    // 音频录制通道（默认为单声道）
	private static final int audioSource = MediaRecorder.AudioSource.MIC;    // 音频源（默认为麦克风）
	private static final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;    // 音频录制格式（默认为PCM16_bit）

	private String fileName;    // 录制的文件名称
	private String mDir;
	/**
	 * Absolute path of the file being recorded; the writer thread copies it when it starts, and
	 * cancel sets it to null.
	 */
	String mCurrentFilePath;

	private static AudioManager mInstance;
	AudioRecord audiorecord;
	/**
	 * Set by the caller and read by the writer thread, hence volatile; the thread keeps reading
	 * from the recorder while it is true.
	 */
	volatile boolean isRecording = false;
	/**
	 * Stays true from prepareAudio until the writer thread has written the header, so release can
	 * wait on it.
	 */
	volatile boolean isStoring = false;
	int bufferSizeInBytes;
	/**
	 *
	 * 回调接口(Callback)
	 *
	 */
	public interface AudioStateListener
	{
		void wellPrepared();
	}

	public AudioStateListener mListener;

	/**
	 * 设置回调函数
	 */
	public void setOnAudioStateListener(AudioStateListener listener)
	{
		mListener = listener;
	}

	public static class StoreAudioThread extends Thread{
		final AudioManager audioManager;
		public StoreAudioThread(AudioManager audioManager){
			this.audioManager = audioManager;
		}
		@Override
		public void run() {
			FileOutputStream ros = null;
			String lcurrentfilepath = audioManager.mCurrentFilePath;
			try {
				byte[] buffer = new byte[audioManager.bufferSizeInBytes];
				File file = new File(lcurrentfilepath);
				if (file.exists()) {
					file.delete();
				}
				ros = new FileOutputStream(file);
				// 先占位44字节，录音结束后再写入wav头
				byte[] head = new byte[44];
				ros.write(head);
				while (audioManager.isRecording) {
					int len = audioManager.audiorecord.read(buffer, 0, audioManager.bufferSizeInBytes);
					if (len > 0) {
						ros.write(buffer, 0, len);
						ros.flush();
					}
				}
			} catch (Exception e) {
				// 出错时停止写入，仍然补上文件头
			} finally {
				try {
					if (ros != null) {
						ros.close();
						ros = null;
					}
				} catch (Exception e2) {
				}
			}
			// Runs even after a write failure, so the header is still written to match whatever
			// data reached the file.
			audioManager.addHead(lcurrentfilepath);
			audioManager.isStoring = false;
		}

	}

	//添加头，把pcm文件变成wav文件
	final void addHead(String path)
	{
		try
		{
			File file = new File(path);
			// For example, a 16044-byte file gives 16000 PCM bytes and 16036 as the RIFF size; at
			// 8000 Hz mono 16-bit the byte rate is 16000, so that is one second of audio.
			long pcmDataSize = file.length() - 44;
			byte[] head = AudioUtils.getWaveFileHeader(pcmDataSize, pcmDataSize+36, AudioFrequency, 1, AudioFrequency * 2);
			RandomAccessFile wavDataFile = new RandomAccessFile(file, "rw");
			wavDataFile.seek(0);
			wavDataFile.write(head);
			wavDataFile.close();
		}
		catch (Exception ignored)
		{
		}
	}

	/**
	 * 搞一个独一无二的文件名
	 */
	private String generateFileName()
	{
		return UUID.randomUUID().toString() + ".wav";
	}

	private AudioManager(String dir)
	{
		mDir = dir;
	}

	/**
	 * The argument is the recording directory and is used only on the first call; later calls
	 * return the existing instance whatever they pass.
	 */
	public static AudioManager getInstance(String fileName)
	{
		synchronized (AudioManager.class)
		{
			if (mInstance == null)
			{
				mInstance = new AudioManager(fileName);
			}
			return mInstance;
		}
	}
	/**
	 * 取消录音并删除录音文件
	 */
	public void cancel()
	{
		release();
		if (mCurrentFilePath != null)
		{
			File file = new File(mCurrentFilePath);
			file.delete();
			mCurrentFilePath = null;
		}
	}

	public String getCurrentFilePath(){
		return mCurrentFilePath;
	}
	/**
	 * 准备
	 */
	public void prepareAudio()
	{
		try
		{
			//创建wav的格式录音文件
			File dir = new File(mDir);
			if (!dir.exists())
			{
				dir.mkdirs();
			}
			// A fresh UUID name on each call keeps earlier recordings from being overwritten.
			fileName = generateFileName();
			File file = new File(dir, fileName);
			mCurrentFilePath = file.getAbsolutePath();
			//配置 AudioRecord
			bufferSizeInBytes = AudioRecord.getMinBufferSize(AudioFrequency,
					channelConfig, audioFormat);
			audiorecord = new AudioRecord(audioSource, AudioFrequency,
					channelConfig, audioFormat, bufferSizeInBytes);
			audiorecord.startRecording();
			// Both flags are set before the thread starts, so its loop sees recording on and
			// release cannot return before the thread finishes.
			this.isRecording = true;
			this.isStoring = true;
			new StoreAudioThread(this).start();
			if (mListener != null)
			{
				mListener.wellPrepared();
			}
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
	}

	public void release()
	{
		//录音终止
		this.isRecording = false;
		// Stop and release are wrapped separately so that a null recorder, when prepareAudio never
		// ran or failed, does not throw; the wait below still runs.
		try{
			audiorecord.stop();
		}catch (IllegalStateException e){
			e.printStackTrace();
		}catch (NullPointerException e){
			e.printStackTrace();
		}
		//释放资源
		try{
			audiorecord.release();
		}catch (IllegalStateException e){
			e.printStackTrace();
		}catch (NullPointerException e){
			e.printStackTrace();
		}
		audiorecord = null;
		// 等待写文件线程结束
		while (this.isStoring) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
