/*
 * Captures microphone PCM into HK_Audio_Tool.m_EncodeData for the encoder thread. run builds an
 * AudioRecord through initRec and runs a sanity read, reporting failure (message 1) or success
 * (message 2) through the handler. It then appends each buffer read under m_voice_rec_obj until
 * HK_Audio_Tool.m_bAudioRunFlag clears. Clearing that flag on failure also stops the other audio
 * threads here, which loop on the same flag.
 */
package com.pelderio.smartvideophone05.ilbc;

import android.media.AudioRecord;
import android.os.Handler;

import com.pelderio.smartvideophone05.audio.HK_Audio_Tool;
import com.pelderio.smartvideophone05.handler.HK_Handler;
import com.pelderio.smartvideophone05.utils.HK_LOG;

import java.util.Arrays;

/******************************************************************************
 * ILBC录制线程，负责对音频进行一线收集录制
 *****************************************************************************/
public class HK_ILBC_RecThread extends Thread{

	private static final int SAMPLE_RATE_IN_HZ = 8000;
	private static final int CHANNEL_CONFIG = 16;
	private static final int AUDIO_FORMAT = 2;
	private static final int AUDIO_RESOURCE = 1;
	protected int bufferSize;
	protected byte[] audioBuffer;
	private final String TAG = "HK_ILBC_RecThread" + getId();
	protected AudioRecord audioRecord = null;
	protected int bytesRead = 0;
	
	private int msg_type = 227;
	private HK_Handler m_handler;
	public HK_ILBC_RecThread(Handler p_handler){
		m_handler = new HK_Handler(p_handler);
	}
	/**
	  * <p>Title: checkPermission</p>
	  * <p>Description: 检测音频测试权限</p>
	  * @return
	  */
	private boolean checkPermission(){
		boolean flag = false;
		// Reads ten buffers and passes only if something was read in total and at least one buffer
		// differed from a zero-filled buffer of the same length, so pure silence counts as
		// failure; this audio is consumed and never queued.
		if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
            byte[] tempBuffer = new byte[bufferSize];
            int readSize = 0, zeroCount = 0, zerosize = 10;
            for (int count = 0; count < zerosize; count++) { 
            	readSize += audioRecord.read(audioBuffer, 0, bufferSize);
            	if (Arrays.equals(audioBuffer, tempBuffer))    //验证幅度是否全0
                    zeroCount++;
            }
            if (readSize > 0 && zeroCount != zerosize) { //这里验证幅度
                flag = true; 
            }
        }
		return flag;
	}
	/**
	  * <p>Title: freeRec</p>
	  * <p>Description: 释放音频录制</p>
	  */
	private void freeRec(){
		audioRecord.stop();
		audioRecord.release();
		audioRecord = null;
	}
	/**
	  * <p>Title: initRec</p>
	  * <p>Description: 初始化录制</p>
	  */
	public void initRec(){
		bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, CHANNEL_CONFIG, AUDIO_FORMAT);
		audioRecord = new AudioRecord(AUDIO_RESOURCE, SAMPLE_RATE_IN_HZ, CHANNEL_CONFIG,
                        AUDIO_FORMAT,
                        bufferSize);
		audioBuffer = new byte[bufferSize];
	}
	@Override
	public void run() {
		initRec();
		// An uninitialised recorder is released and the run flag cleared before returning, so no
		// loop runs and message 1 is sent.
		if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
			audioRecord.release();
			audioRecord = null;
			HK_Audio_Tool.m_bAudioRunFlag = false;
			m_handler.SendMsg(msg_type, 1);
			return;
		}
		audioRecord.startRecording();
		if(checkPermission()){
			m_handler.SendMsg(msg_type, 2);
		}else{
			// The recorder is kept, but with the flag cleared the loop below is skipped and the
			// code falls through to stop and release it.
			HK_Audio_Tool.m_bAudioRunFlag = false;
			m_handler.SendMsg(msg_type, 1);
		}
		synchronized (HK_Audio_Tool.m_voice_rec_obj) {
			HK_Audio_Tool.m_EncodeData.reset();
		}
		while(HK_Audio_Tool.m_bAudioRunFlag){
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// audioBuffer is reused on every pass, so its bytes must be copied into the shared
			// stream before the next read.
			bytesRead = audioRecord.read(audioBuffer, 0, bufferSize);
			int size = 0;
			// 如果读取音频数据没有出现错误，就将数据写入到输出流
            if (bytesRead > 0) {
            	synchronized (HK_Audio_Tool.m_voice_rec_obj) {
            		// Caps the backlog: below 32000 bytes each read is appended, so the size can
            		// end slightly above the cap; otherwise everything queued is discarded along
            		// with this read.
            		if(HK_Audio_Tool.m_EncodeData.size() < 32000){
        				HK_Audio_Tool.m_EncodeData.write(
        						audioBuffer, 0, bytesRead);
        				size = HK_Audio_Tool.m_EncodeData.size();
            		}else{
            			HK_Audio_Tool.m_EncodeData.reset();
            			HK_LOG.getInstance().mLogInfo(TAG, "reset size : 0");
            		}
				}
            }
           
            HK_LOG.getInstance().mLogInfo(TAG, "record size : " + size);
		}
		HK_LOG.getInstance().mLogInfo(TAG, "HK_ILBC_RecThread finished");
		audioRecord.stop();
		audioRecord.release();
		audioRecord = null;
	}
}
