/*
 * Watches the socket of an HK_UploadVideoThread for beat replies and turns their timestamps into a
 * speed figure. While run_flag is true, run waits about half a second, reads up to 8 header bytes
 * from that socket and calls mDeleteCount on the upload thread for any non-empty read. A header
 * whose last byte is 6 carries a decimal length in bytes 1 to 4, followed by a body holding a long
 * time value. The speed derived from two successive values is posted with SendMsg(317, 103,
 * speed). Every exception is logged and the loop goes on.
 */
package com.pelderio.smartvideophone05.threads;

import com.pelderio.smartvideophone05.handler.HK_Handler;
import com.pelderio.smartvideophone05.utils.HK_LOG;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

public class HK_UploadVideoBeatThread extends Thread
{

	/**
	 * Starts false, so mSetRunFlag(true) must be called before start() or run exits at once;
	 * setting it false ends both loops.
	 */
	public boolean 							run_flag	= false;
	public HK_UploadVideoThread				m_uploadthread	= null;
	public byte[] 							m_head		= new byte[8];
	private long							lastTime	= 0l;
	private float							speed		= 0f;
	private HK_Handler						hk_handler	= null;

	public HK_UploadVideoBeatThread(
			HK_UploadVideoThread m_uploadvideothread, 
			HK_Handler hk_handler)
	{
		this.m_uploadthread = m_uploadvideothread;
		this.hk_handler = hk_handler;
	}

	public boolean mIsRun()
	{
		return run_flag;
	}

	public void mSetRunFlag(boolean flag)
	{
		this.run_flag = flag;
	}

	public void run()
	{
		String TAG = "HK_UploadVideoBeatThread";
		HK_LOG.getInstance().mLogInfo(TAG, "start");
		if (m_uploadthread == null)
		{
			HK_LOG.getInstance().mLogInfo(TAG, "finish return");
			run_flag = false;
			return;
		}
		int recv_len = 0;
		int count = 0;

		while (run_flag)
		{

			while (run_flag)
			{
				// Counts 1 to 5 each sleep 100 ms and count 6 breaks, so each read comes about 500
				// ms after the previous pass.
				count++;
				if (count > 5)
				{
					count = 0;
					break;
				}
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}

			try
			{
				// A null socket makes the next line throw NullPointerException, which is caught
				// and logged like the other errors.
				Socket socket = m_uploadthread.mGetSocket();
				DataInputStream dis = new DataInputStream(
						socket.getInputStream());
				// One read that may return fewer than 8 bytes; any positive count is taken as a
				// reply.
				recv_len = dis.read(m_head);
				if (recv_len > 0)
				{
					m_uploadthread.mDeleteCount();
					if (m_head[7] == 6)
					{
						String strlen = new String(m_head, 1, 4);
						HK_LOG.getInstance().mLogInfo(TAG, "data len : " + strlen);
						// For example, bytes 1 to 4 reading 0011 give 11 and an 8-byte body. A
						// non-number or a length under 3 throws and is caught below.
						int msg_len = Integer.valueOf(strlen);
						byte[] msg_data = new byte[msg_len - 3];
						int offset = 0;
						while (offset < msg_data.length && run_flag)
						{
							recv_len = dis.read(msg_data, offset,
									msg_data.length - offset);
							if (recv_len == -1)
							{
								break;
							}
							else
							{
								offset += recv_len;
							}
						}

						if (recv_len != -1)
						{
							String str = new String(msg_data, 0, msg_data.length);
							HK_LOG.getInstance().mLogInfo(TAG, "beat time : " + str);
							long currentTime = Long.valueOf(str);
							if (lastTime != 0l)
							{
								// 20000 divided by the gap between beats: times 1000 then 1500
								// give 40. Equal times give Infinity, since this is float
								// division. The first beat leaves speed at 0.
								speed = (float) 20000f / (currentTime - lastTime);
							}
							lastTime = currentTime;
							HK_LOG.getInstance().mLogInfo(TAG, "speed : " + speed);
							hk_handler.SendMsg(317, 103, Float.valueOf(speed));
						}
					}
				}
			}
			catch (IOException e)
			{
				HK_LOG.getInstance().mLogInfo(TAG, "error:" + e.toString());
			}
			catch (NullPointerException e)
			{
				HK_LOG.getInstance().mLogInfo(TAG, "error:" + e.toString());
			}
			catch (Exception e)
			{
				HK_LOG.getInstance().mLogInfo(TAG, "error:" + e.toString());
			}

		}

		HK_LOG.getInstance().mLogInfo(TAG, "finish");
		run_flag = false;

	}

}
