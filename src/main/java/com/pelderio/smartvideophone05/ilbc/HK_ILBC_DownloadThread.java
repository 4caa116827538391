/*
 * Receives audio packets over TCP and feeds their 38-byte frames into HK_Audio_Tool.m_DecodeData
 * for playback. run connects, sends m_HeadData, then scans for the four-byte sync word to align on
 * a packet. Once aligned, it reads ten 42-byte packets at a time until a read fails, the stream
 * ends or a block loses alignment, then resyncs or reconnects. This repeats while
 * HK_Audio_Tool.m_bAudioRunFlag stays true, and shared-buffer writes hold m_voice_play_obj, the
 * lock the play thread drains under.
 */
package com.pelderio.smartvideophone05.ilbc;

import android.os.Handler;

import com.pelderio.smartvideophone05.audio.HK_Audio_Tool;
import com.pelderio.smartvideophone05.handler.HK_Handler;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_Tool;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/******************************************************************************
 * ILBC数据下载线程，负责从服务器下载数据到本程序
 *****************************************************************************/
public class HK_ILBC_DownloadThread extends Thread{
	protected DataInputStream inputStream;
	protected int readCount = -1;          //接收到的数据大小
	protected int filledCount = 0;
	/**
	 * remainLength counts frame bytes already in readBuffer after the sync word; expectedLength is
	 * what is still missing from the 38-byte frame.
	 */
	protected int remainLength = 0;
	protected int expectedLength = 0;
	protected int dataOffset = 0;
	protected byte[] syncWord = new byte[4];
	/**
	 * One packet is 42 bytes, a 4-byte sync word then a 38-byte frame; packetBuffer holds ten such
	 * packets.
	 */
	protected byte[] readBuffer = new byte[42];
	protected byte[] packetBuffer = new byte[420];
	protected boolean flagFound = false;
	private String strAudiodownTag = 
			"AudioDownLoad:" + getId();
	private int cnum = 0;
	private int m_voiceConnectNum = 0;
	private HK_Handler m_handler = new HK_Handler();
	private int msg_type = 226;
	/**
	 * True between sending message 3 and message 4, so each is sent once per stall rather than on
	 * every retry.
	 */
	private boolean showpdflag = false;
	private String ip;
	private int port;
	private byte[] m_HeadData;
	public HK_ILBC_DownloadThread(String ip,int port,byte[] p_HeadData){
		this.ip = ip;
		this.port = port;
		this.m_HeadData = p_HeadData;
	}
	public HK_ILBC_DownloadThread(String ip,int port,byte[] p_HeadData,Handler p_handler){
		this.ip = ip;
		this.port = port;
		this.m_HeadData = p_HeadData;
		m_handler = new HK_Handler(p_handler);
	}
	/**
	  * <p>Title: mSleepTime</p>
	  * <p>Description: 线程延时睡眠时间</p>
	  */
	public void mSleepTime(){
		// Back-off between connection attempts, skipped once the run flag is cleared so shutdown
		// isn't delayed.
		if(HK_Audio_Tool.m_bAudioRunFlag){
			try { 
				Thread.sleep(800);
				HK_LOG
				     .getInstance()
				     .mLogInfo(strAudiodownTag,
				    		 "sleep time 800ms");
			} catch (InterruptedException e) {
				e.printStackTrace();
				HK_LOG.getInstance().mLogInfo(strAudiodownTag,
					    "sleep error");
			}
		}
	}
	@Override
	public void run() {
		syncWord[0] = (byte)'H';
		syncWord[1] = (byte)'D';
		syncWord[2] = (byte)'T';
		syncWord[3] = (byte)'K';
		m_voiceConnectNum = 0;
		synchronized (HK_Audio_Tool.m_voice_play_obj) {
			HK_Audio_Tool.m_DecodeData.reset();
		}
		if(!showpdflag){
			m_handler.SendMsg(msg_type, 3);
			showpdflag = true;
		}
		HK_LOG.getInstance().mLogInfo(strAudiodownTag,
			    "Init");
		m_voiceConnectNum = 0;
		while(HK_Audio_Tool.m_bAudioRunFlag){
			if(!showpdflag){
				m_handler.SendMsg(msg_type, 3);
				showpdflag = true;
			}
			//开始连接服务器端
        	try {
				// The socket goes into HK_Audio_Tool.m_recvSocket so mfreeRecvSocket can close it
				// on every failure path and after each connection.
				m_voiceConnectNum++;
				HK_Audio_Tool.m_recvSocket
				  = HK_Tool.getInstance().mConnServerIP(ip, port,8000,8000);
				inputStream 
				= new DataInputStream(HK_Audio_Tool.m_recvSocket.getInputStream());
				DataOutputStream DataOutput 
				= new DataOutputStream(HK_Audio_Tool.m_recvSocket.getOutputStream());
				DataOutput.write(m_HeadData);
				DataOutput.flush();
			} catch (IOException e) {
				e.printStackTrace();
				HK_Audio_Tool.getInstance().mfreeRecvSocket();
				mSleepTime();
				HK_LOG.getInstance().mLogInfo(strAudiodownTag, 
					"Conncet Server Failed:" 
					+ ip + " Port :" + port + "-" + e.toString());
				continue;
			} catch (NullPointerException e) {
				e.printStackTrace();
				HK_Audio_Tool.getInstance().mfreeRecvSocket();
				mSleepTime();
				HK_LOG.getInstance().mLogInfo(strAudiodownTag, 
					"Conncet Server Failed:" 
					+ ip + " Port :-" + port + e.toString());
				continue;
			}
			HK_LOG.getInstance().mLogInfo(strAudiodownTag, 
				    "Start Recive data");
			while (HK_Audio_Tool.m_bAudioRunFlag) {
				flagFound = false;
				try {
					readCount = inputStream.read(readBuffer);
					HK_LOG.getInstance().mLogInfo(strAudiodownTag, 
						    "read data num:" + readCount);
				} catch (IOException e) {
					e.printStackTrace();
					HK_LOG.getInstance().mLogInfo(strAudiodownTag, 
						    "read m_searchData break:" + m_voiceConnectNum
						    + "-" + e.toString());
					break;
				}
				if (readCount != -1) {
					// 如果读取的数据 >= 4则要寻找到语音数据包
					if (readCount >= 4) {
						int i = 0;
						// The scan stops at readCount - 4, the last position where a whole sync
						// word fits.
						for (; i <= readCount - 4; i++) {
							if (readBuffer[i] == syncWord[0]
									&& readBuffer[i + 1] == syncWord[1]
									&& readBuffer[i + 2] == syncWord[2]
									&& readBuffer[i + 3] == syncWord[3]) {
								flagFound = true;
								dataOffset = i + 4;
								remainLength = readCount - i - 4;
								break;
							}
						}
						// 没有找到到语音数据包则继续读取
						if (!flagFound) {
							HK_LOG.getInstance().mLogInfo(strAudiodownTag, 
								    "read m_searchData flag continue");
							continue;
						}
					} else {
						continue;
					}
					// 读取剩余的数据
					HK_LOG.getInstance().mLogInfo(strAudiodownTag, 
						    "start read last ILBC");
					// Example: 42 bytes read with the sync word at index 10 gives dataOffset 14
					// and remainLength 28, so expectedLength is 10; with the sync word at index 0,
					// remainLength is 38 and nothing more is read.
					expectedLength = 38 - remainLength;
					filledCount = 0;
					while (HK_Audio_Tool.m_bAudioRunFlag 
						    && filledCount < expectedLength) {
						try {
							readCount = inputStream.read(packetBuffer,
									filledCount, expectedLength - filledCount);
							HK_LOG.getInstance().mLogInfo(strAudiodownTag, 
								    "read data num:" + readCount);
						} catch (IOException e) {
							e.printStackTrace();
							HK_LOG.getInstance().mLogInfo(strAudiodownTag, 
								    "start read last ILBC error:" + e.toString());
							readCount = -1;
							break;
						}
						if (readCount == -1)
							break;
						filledCount += readCount;
					}
					// When expectedLength is 0, readCount still holds the count from the search
					// read, so this only trips on end of stream or shutdown.
					if ((readCount == -1)
							|| (!HK_Audio_Tool.m_bAudioRunFlag)) {
						HK_LOG.getInstance().mLogInfo(strAudiodownTag, 
							    "break with m_Rec_Num == -1) ||(!HK_Audio_Tool.m_bAudioRunFlag");
						break;
					} else {
						synchronized (HK_Audio_Tool.m_voice_play_obj) {
							// The frame is stored in two pieces: the bytes after the sync word in
							// readBuffer, then the completion read into packetBuffer.
							HK_Audio_Tool.m_DecodeData.write(
									readBuffer, dataOffset,
									remainLength);
							HK_Audio_Tool.m_DecodeData.write(packetBuffer, 0,
									expectedLength);
						}// end synchronized
						// 关闭后台显示窗口
						if(showpdflag){
							m_handler.SendMsg(msg_type, 4);
							showpdflag = false;
						}
						m_voiceConnectNum = 0;
						
						HK_LOG.getInstance().mLogInfo(strAudiodownTag, 
							    "Start read Normal ILBC");
						while (HK_Audio_Tool.m_bAudioRunFlag) {
							filledCount = 0;
							readCount = 0;
							while (HK_Audio_Tool.m_bAudioRunFlag
									&& filledCount < 420) {
								try {
									readCount = inputStream.read(packetBuffer,
											filledCount, 420 - filledCount);
								} catch (IOException e) {
									e.printStackTrace();
									HK_LOG.getInstance().mLogInfo(strAudiodownTag, 
										    "read normal ilbc data error:" 
										    + e.toString());
									readCount = -1; 
									break;
								}
								HK_LOG.getInstance().mLogInfo(strAudiodownTag, 
									    "Read  normal ilbc data num:" + readCount);

								if (readCount == -1)
									break;
								filledCount += readCount;
							}
							if ((readCount == -1)
									|| (!HK_Audio_Tool.m_bAudioRunFlag))
								break;
							// Only the block's first byte is checked; if it isn't 'H', this loop
							// ends and, as readCount isn't -1, the outer loop searches for the
							// sync word again.
							if (packetBuffer[0] == (byte)'H') {
								synchronized (HK_Audio_Tool.m_voice_play_obj) {
									// While the shared buffer holds more than 1000 bytes whole
									// blocks are dropped; each frame starts 4 bytes into its
									// packet, e.g. the third at offset 88.
									if (HK_Audio_Tool.m_DecodeData.size() <= 1000) {
										for (int i = 0; i < 10; i++)
											HK_Audio_Tool.m_DecodeData
													.write(packetBuffer,
															i * 42 + 4, 38);
										HK_LOG.getInstance().mLogInfo(strAudiodownTag, 
											    "write data m_Rec_data[0]==((byte)'H'");
									}
									HK_LOG.getInstance().mLogInfo(strAudiodownTag, 
										    "drop the pkg");

								}// end synchronized
							} else {
								HK_LOG.getInstance().mLogInfo(strAudiodownTag, 
									    "m_Rec_data[0]!=      'H'");
								break;
							}
						}
						if (readCount == -1)
							break;
					}
				} else {
					HK_LOG.getInstance().mLogInfo(strAudiodownTag, 
						    "read m_searchData break -1:" + m_voiceConnectNum);
					break;
				}
			}
			HK_LOG
				.getInstance()
				.mLogInfo(strAudiodownTag,
						"finish");
			// Every second finished connection also frees the send socket: cnum goes 1, then 2,
			// which triggers the free and resets it to 0.
			HK_Audio_Tool.getInstance().mfreeRecvSocket();
			cnum++;
			if(cnum > 1){
				HK_Audio_Tool.getInstance().mfreeSendSocket();
				cnum = 0;
			}
		}
		// Reached only after the run flag clears; the socket is freed again in case a connection
		// was still open.
		m_handler.SendMsg(msg_type, 4);
		showpdflag = false;
		HK_Audio_Tool.getInstance().mfreeRecvSocket();
		HK_LOG.getInstance().mLogInfo(strAudiodownTag,
			    "audio download normal finish");
	}
}
