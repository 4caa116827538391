/*
 * Plays the frames queued in HK_Audio_Tool.m_DecodeData. run retries InitPlay every 100 ms until
 * an 8000 Hz AudioTrack is created and started. It then repeatedly takes every whole 38-byte frame
 * from the shared buffer under m_voice_play_obj, decodes each through apm's
 * AnalyzeReverseApmDecode into outputBuffer and writes it to the track. The track is rebuilt every
 * ten minutes and released when the run flag clears.
 */
package com.pelderio.smartvideophone05.ilbc;

import android.media.AudioManager;
import android.media.AudioTrack;

import com.pelderio.smartvideophone05.audio.HK_Audio_Tool;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.branodex.apm;

/******************************************************************************
 * ILBC播放线程，负责对解码后的pcm数据进行播放
 *****************************************************************************/
public class HK_ILBC_PlayThread extends Thread{
	protected AudioTrack audioTrack = null;
	protected int minBufferSize;
	protected byte[] outputBuffer = new byte[320];
	protected byte[] decodedData;
	protected int frameSize = 38;
	protected int frameCount = 0;
	protected short[] pcmBuffer = new short[160];
	
	/**
	  * <p>Title: InitPlay</p>
	  * <p>Description: 初始化播放</p>
	  */
	public boolean InitPlay() {
		// Returns false instead of throwing when the track can't be built or started; the buffer
		// is four times the reported minimum.
		boolean flag = false;
		try {
			minBufferSize = AudioTrack
					.getMinBufferSize(8000,
							4,
							2);
			HK_LOG.getInstance().mLogInfo("mAudioPlayerThread", 
					" m_out_buf_size :" + minBufferSize);
			audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
					8000, 
					4,
					2,
					minBufferSize*4,
					1);
			HK_LOG.getInstance().mLogInfo("AEC", "play:" + minBufferSize);
			audioTrack.play();
			
			flag = true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			flag = false;
		} catch (IllegalStateException e) {
		}
		return flag;
	}
	@Override
	public void run() {
		while(HK_Audio_Tool.m_bAudioRunFlag){
			if(InitPlay()){
				break;
			}else{
				HK_LOG.getInstance().mLogInfo("mAudioPlayThread:" + getId(), 
						"failed");
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				try {
					// Cleans up a failed attempt; audioTrack is still null if construction threw,
					// which the NullPointerException catch absorbs.
					try {
						audioTrack.stop();
					} finally {
						audioTrack.release();
						audioTrack = null;
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		}
		HK_LOG.getInstance().mLogInfo("mAudioPlayThread:" + getId(),  "start");
		long mTempTime = System.currentTimeMillis();
		while (HK_Audio_Tool.m_bAudioRunFlag) {
			frameCount = 0;
			synchronized (HK_Audio_Tool.m_voice_play_obj) {
				// Only whole frames are played and the reset drops any partial tail: 100 bytes
				// give frameCount 2, so 76 bytes are decoded and 24 discarded.
				if(HK_Audio_Tool.m_DecodeData.size() > 38){
					frameCount = HK_Audio_Tool.m_DecodeData.size() / frameSize;
					decodedData = HK_Audio_Tool.m_DecodeData.toByteArray();
					HK_Audio_Tool.m_DecodeData.reset();
				}
			}
			if((System.currentTimeMillis() - mTempTime) > 600000){
				//每隔10*60S效验音频设备
				HK_LOG.getInstance().mLogInfo("mAudioPlayThread:" + getId(),  "stop");
				// Sets HK_Audio_Tool.m_bResetFlag, then rebuilds the track, retrying every 100 ms
				// until InitPlay succeeds or the run flag clears.
				HK_Audio_Tool.m_bResetFlag = true;
				mTempTime = System.currentTimeMillis();
				audioTrack.stop();
				audioTrack.release();
				audioTrack = null;
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}	
				while (!InitPlay()) {
					if (audioTrack != null) {
						audioTrack.release();
						audioTrack = null;
					}
					if (!HK_Audio_Tool.m_bAudioRunFlag) {
						break;
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			if(frameCount == 0){
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}
			for (int i = 0; (i < frameCount) && (HK_Audio_Tool.m_bAudioRunFlag); i++) {
				int offset = frameSize * i;
				HK_LOG.getInstance().mLogInfo("mAudioPlayThread:" + getId(), 
						"play:" + decodedData.length);
				int decode_out_len = apm.getInstance()
						.AnalyzeReverseApmDecode(decodedData, offset, frameSize,
								outputBuffer, 0);
				// Only decode_out_len bytes are written, not the whole 320-byte outputBuffer, so a
				// shorter decode doesn't replay stale bytes.
				audioTrack.write(outputBuffer, 0, decode_out_len);
			}
		}
		if (audioTrack != null) {
			audioTrack.stop();
			audioTrack.release();
			audioTrack = null;
		}
	}
}
