/*
 * Encodes recorded PCM into 42-byte packets for upload. It polls HK_Audio_Tool.m_EncodeData every
 * millisecond, takes all of it once more than 1024 bytes are queued, and cuts it into 320-byte
 * chunks. Each chunk goes through apm's ProcessApmEncode, and encodedFrame is queued in
 * m_UploadData behind the 4-byte header.
 */
package com.pelderio.smartvideophone05.ilbc;

import com.pelderio.smartvideophone05.audio.HK_Audio_Tool;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.branodex.apm;

/******************************************************************************
 * ILBC编码线程，负责对pcm音频数据进行编码处理
 *****************************************************************************/
public class HK_ILBC_EncThread extends Thread{
	private byte[] m_pcm_data;
	private int m_MinSize = 320;
	protected byte[] encodedFrame = new byte[38];
    protected byte[] header = new byte[4];
	@Override
	public void run() {
    	header[0] = (byte)'H';
    	header[1] = (byte)'D';
    	header[2] = (byte)'T';
    	header[3] = (byte)'K';    	
    	synchronized (HK_Audio_Tool.m_UploadData) {
    		HK_Audio_Tool.m_UploadData.reset();
		}
		while (HK_Audio_Tool.m_bAudioRunFlag) {
			
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			synchronized (HK_Audio_Tool.m_voice_rec_obj) {
				if (HK_Audio_Tool.m_EncodeData.size() <= 1024)
					continue;
				m_pcm_data = HK_Audio_Tool.m_EncodeData.toByteArray();
				HK_Audio_Tool.m_EncodeData.reset();
			}
			HK_LOG.getInstance().mLogInfo("mAudioRecordEncThread", "get data:" + m_pcm_data.length);
			if(m_pcm_data.length < 1024)
				continue;
			// Bytes short of a whole chunk are lost, since the buffer was reset: 1100 bytes give 3
			// chunks (960 bytes) and 140 are dropped.
			int count = m_pcm_data.length / m_MinSize;
			for (int i = 0; ((i < count) && (HK_Audio_Tool.m_bAudioRunFlag)); i++) {
				int sample = i * m_MinSize;
				
				HK_LOG.getInstance().mLogInfo("mAudioRecordEncThread", "data process start");
				apm.getInstance().ProcessApmEncode(
						m_pcm_data
						, sample, m_MinSize,
						encodedFrame, 0,HK_Audio_Tool.deyplay);
				// Header and frame are written under the m_UploadData lock, keeping the pair
				// adjacent for readers taking the same lock.
				synchronized (HK_Audio_Tool.m_UploadData) {
					HK_Audio_Tool.m_UploadData.write(
							header, 0, 4);
					HK_Audio_Tool.m_UploadData.write(
							encodedFrame, 0, 38);
				}
				HK_LOG.getInstance().mLogInfo("mAudioRecordEncThread", "add pkg");
			}
		}
		HK_LOG.getInstance().mLogInfo("mAudioRecordEncThread", 
				"mAudioRecordEncThread finished");
	}
}
