/*
 * Makes one request to the given URL on a background thread and reports through an HK_Handler
 * under message type 225: 1 before the request, then 2 carrying the returned text. The result
 * reaches callers only through that second message.
 */
package com.pelderio.smartvideophone.dadi.threads;

import android.os.Handler;

import com.pelderio.smartvideophone05.handler.HK_Handler;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_XmlUtils;

/**
 * Describe 案件状态查询线程
 * 
 * 
 */
public class HK_CasesStateThread extends Thread {
	/** 请求地址 */
	private String resetUrl = "";

	/** 消息标识 */
	private int msg_type = 225;

	/** Handler */
	private HK_Handler handler = null;

	/** 线程运行标志 */
	public static boolean m_runFlag = false;

	/**
	 * 构造函数
	 * 
	 * @param resetUrl
	 *            ：请求地址
	 * 
	 * @param pMain
	 *            ：Handler
	 */
	public HK_CasesStateThread(String resetUrl, Handler pMain) {
		this.resetUrl = resetUrl;
		this.handler = new HK_Handler(pMain);
	}

	/**
	 * 线程开始
	 */
	@Override
	public void run() 
	{
		this.handler.SendMsg(msg_type, 1);		// 发送线程开始的消息

		HK_LOG.getInstance().mLogInfo("HK_CasesStateThread", " Url:"
				+ this.resetUrl);

		String str = HK_XmlUtils.getInstance().mGetUrlData(this.resetUrl);

		HK_LOG.getInstance().mLogInfo("HK_CasesStateThread", " Result:" + str);

		handler.SendMsg(msg_type, 2,str);// 发送请求结果
		
	

	}// run() End

}// HK_CasesStateThread End
