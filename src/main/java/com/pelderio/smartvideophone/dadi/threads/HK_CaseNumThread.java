/*
 * Polls a URL in a loop on a background thread and reports through an HK_Handler under message
 * type 220: 1 on start, 3 with the text for a "1*" reply, 4 with the text for "2*" or 5 for "3*"
 * (both end the loop), and 2 when it finishes. Callers set the static m_runFlag to true before
 * start and clear it to stop; left false, run sends 1 and then 2 at once.
 */
package com.pelderio.smartvideophone.dadi.threads;

import android.os.Handler;

import com.pelderio.smartvideophone05.handler.HK_Handler;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_XmlUtils;

/**
 * Describe 轮询请求地址并发送结果消息的线程
 *
 * 
 */
public class HK_CaseNumThread extends Thread 
{
	/** 请求地址 */
	private String resetUrl = "";
	
	/** 消息标识 */
	private int msg_type = 220;
	
	/** Handler */
	private HK_Handler handler = null;
	
	
	/** 线程运行标志 */
	public static volatile boolean m_runFlag = false;
	
	/** 构造函数
	 * @param resetUrl：请求地址
	 * 
	 * @param pMain：Handler */
	public HK_CaseNumThread(String resetUrl,Handler pMain)
	{
		this.resetUrl = resetUrl;
		this.handler = new HK_Handler(pMain);
	}
	
	@Override
	public void run() 
	{
		this.handler.SendMsg(msg_type, 1);		// 发送线程开始的消息
		
		while(m_runFlag)
		{
			HK_LOG.getInstance().mLogInfo("HK_CaseNumThread"," Url:"+this.resetUrl);
			
			String str  = HK_XmlUtils.getInstance().mGetUrlData(this.resetUrl);
			
			HK_LOG.getInstance().mLogInfo("HK_CaseNumThread"," Result:"+str);
			
			if (str.startsWith("1*")) 
			{
				 this.handler.SendMsg(msg_type, 3,str);
			}
			else if (str.startsWith("2*")) 
			{
				this.handler.SendMsg(msg_type, 4,str);
				
				break;
			}
			else if (str.startsWith("3*")) 
			{
				this.handler.SendMsg(msg_type, 5);
				
				break;
			}

			// 再次请求前最多等待10次，每次0.5秒
			int count = 0;
			while (m_runFlag) 
			{  
				count++;
				if (count <= 10) 
				{
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}// 线程暂停0.5秒
				} 
				else 
				{
					break;
				}
			}
		}// while (m_runFlag) End
		
		// Cleared here too, so leaving on a "2*" or "3*" reply also marks the poller as stopped.
		m_runFlag = false;
		this.handler.SendMsg(msg_type, 2);		// 发送线程结束的消息
		
	}// run() End
	
	
	
}// HK_CaseNumThread End
