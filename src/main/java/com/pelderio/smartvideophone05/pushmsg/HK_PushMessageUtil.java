/*
 * Helpers for the push-message wire format and the user-facing alerts. Packets are big-endian: a
 * type byte, a sign byte, a 4-byte sequence, a state byte, a 2-byte length, then the phone number
 * as GB2312 bytes. The header readers work only on 9-byte arrays and take fields by offset: type
 * 0, sign 1, sequence 2 to 5, state 6, length 7 to 8. Any other array gives a fallback value. The
 * class also opens sockets with timeouts, formats and parses dates, posts the message notification
 * and checks the top activity, all through one lazily created instance.
 */
package com.pelderio.smartvideophone05.pushmsg;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.pelderio.smartvideophone05.R;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 推送消息处理工具类
 */
public class HK_PushMessageUtil {
	
	/**
	 * Created lazily inside synchronized getInstance; besides Tag the class holds no state.
	 */
	private static HK_PushMessageUtil instance = null;
	
	private String Tag = this.getClass().getSimpleName();
	
	/**
	 * 获得消息处理实例
	 */
	public synchronized static HK_PushMessageUtil getInstance(){
		if(instance == null){
			instance = new HK_PushMessageUtil();
		}
		return instance;
	}
		
	/**
	 * 将字节转换为整型
	 */
	public int mByteToInt(byte[] bt){
		// Big-endian; masking with 0xFF stops sign extension, e.g. {0x00,0x00,0x01,0x2C} gives
		// 300. Needs at least 4 bytes.
		return ((bt[0] & 0xFF) << 24)
				| ((bt[1] & 0xFF) << 16)
				| ((bt[2] & 0xFF) << 8)
				| (bt[3] & 0xFF);
	}
	
	/**
	 * 将字节转换为短整型
	 */
	public short mByteToShort(byte[] bt){
		// Big-endian, e.g. {0x01,0x2C} gives 300; values above 0x7FFF come out negative, e.g.
		// {0xFF,0xFF} gives -1.
		return (short) ((short)((short)(bt[0] & 0xFF) << 8)
				| (short)(bt[1] & 0xFF));
	}
	
	/**
	 * 连接服务器
	 * @param ip		服务器地址
	 * @param port		服务器端口
	 * @param contime	连接超时
	 * @param retime	返回超时
	 * @return			返回Socket实例
	 */
	public Socket mConnetSocket(String ip,int port,int contime,int retime){
		// Returns null when connecting fails or times out, so callers must check. Reads on the
		// returned socket time out after retime milliseconds.
		Socket socket = new Socket();
		SocketAddress socketaddress = new InetSocketAddress(ip,port);
		try {
			socket.connect(socketaddress,contime);			//连接超时时间
			socket.setSoTimeout(retime);					//设置读取超时时间
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return socket;
	}
	
	/**
	 * 获得需要发送的字节数据包
	 * @param type			消息类型
	 * @param sign			消息标示
	 * @param seque			消息序列号
	 * @param state			保留字节
	 * @param callnum		手机号码
	 * @return				返回二进制包数据
	 */
	public byte[] mGetBytePushMessage(byte type,
			byte sign,int seque,byte state,String callnum)
	{
		// ByteArrayOutputStream.write(int) keeps only the low byte of each value.
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		//写入类型
		bout.write(type);
		//写入标志
		bout.write(sign);
		//写入序列号
		try {
			bout.write(mIntToByte(seque));
			//写入保留字段
			bout.write(state);
			
			// A null or empty number writes a zero length and no body, which makes a 9-byte
			// packet. An 11-byte number adds length 00 0B and the bytes, for 20 bytes in all.
			if(callnum!=null && !"".equals(callnum)){
				//写入手机号码
				bout.write(mShortToByte((short) callnum.getBytes("GB2312").length));
				bout.write(callnum.getBytes("GB2312"));
			}else{
				bout.write(mShortToByte((short) 0));
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bout.toByteArray();		
	}
	
	/**
	 * 获得指定序列号的数据包
	 * @param seque			消息序列号
	 * @param callnum		手机号码
	 * @return				返回二进制包数据
	 */
	public byte[] mGetBytePushMessage(int seque,String callnum){		
		// Request packet with fixed type 2, sign 1 and state 0.
		return mGetBytePushMessage((byte)2,
				(byte)1, seque, (byte)0, callnum);
	}
	
	/**
	 * 将时间字符串转换为日期
	 * @param datestr
	 * @return				解析失败返回null
	 */
	public Date mGetDate(String datestr){
		// A new formatter for each call, using the default locale and time zone; parse failure
		// returns null.
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = sdf.parse(datestr);
		} catch (ParseException e) {			
			e.printStackTrace();
		}
		return date;
	}
	
	/**
	 * 获得消息长度
	 * @param hprdata		传入字节
	 * @return				返回长度
	 */
	public short mGetMessageLen(byte[] hprdata){
		byte[] seque = new byte[2];
		// Example: header bytes 7 and 8 equal to 00 0B give a body length of 11.
		if(hprdata!=null && hprdata.length==9){
			System.arraycopy(hprdata, 7, seque, 0, 2);
			return mByteToShort(seque);
		}
		return 0;
	}
	
	/**
	 * 获得消息序列号
	 * @param hprdata		传入字节
	 * @return				无信息返回-1 ，否则返回序列号
	 */
	public int mGetMessageSequ(byte[] hprdata){
		byte[] seque = new byte[4];
		if(hprdata!=null && hprdata.length==9){
			System.arraycopy(hprdata, 2, seque, 0, 4);
			return mByteToInt(seque);
		}
		return -1;
	}
	
	/**
	 * 获得消息标识
	 * @param hprdata		传入字节
	 * @return				无信息返回0xFF(-1)  ，否则返回消息标识
	 */
	public byte mGetMessageSign(byte[] hprdata){
		if(hprdata!=null && hprdata.length==9){
			return hprdata[1];
		}
		return -1;//无信息返回
	}
	
	/**
	 * 获得保留字段
	 * @param hprdata		传入字节
	 * @return				无信息返回0xFF(-1)  ，否则返回保留字段
	 */
	public byte mGetMessageState(byte[] hprdata){
		if(hprdata!=null && hprdata.length==9){
			return hprdata[6];
		}
		return -1;//无信息返回
	}
	
	/**
	 * 获得消息类型
	 * @param hprdata		传入字节
	 * @return				无信息返回0xFF(-1) ，否则返回消息类型
	 */
	public byte mGetMessageType(byte[] hprdata){
		if(hprdata!=null && hprdata.length==9){
			return hprdata[0];
		}
		return -1;//无信息返回
	}
	
	/**
	 * 获得当前时间字符串
	 */
	public String mGetStringDate(){
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");		
		return sdf.format(new Date());
	}
	
	/**
	 * int到byte（高位在前）
	 * @param i
	 */
	public byte[] mIntToByte(int i) {
		byte[] targets = new byte[4];
		for (int j = 0; j < 4; j++) {
			// Fills from the last slot backwards, so 300 becomes {0,0,1,0x2C}.
			targets[4 - j - 1] = Integer.valueOf(i & 0xff).byteValue();
			i >>= 8;
		}
		return targets;
	}
	
	/**
	 * 长整型转字节（高位在前）
	 * @param number
	 */
	public byte[] mLongToByte(long number) {
		long temp = number;
		byte[] b = new byte[8];
		for (int i = 0; i < b.length; i++) {
			// Same scheme over 8 bytes for a long.
			b[8 - i - 1] = Long.valueOf(temp & 0xff).byteValue();
			temp = temp >> 8;
		}
		return b;
	}
	
	/**
	 * short到byte（高位在前）
	 * @param s
	 */
	public byte[] mShortToByte(short s) {
		int temp = s;
		byte[] b = new byte[2];
		for (int i = 0; i < b.length; i++) {
			// The short is sign-extended into an int, but only its low 16 bits are written.
			b[2 - i - 1] = Integer.valueOf(temp & 0xff).byteValue();
			temp = temp >> 8;
		}
		return b;
	}
	
	/**
	 * 显示通告
	 * @param mContext
	 * @param actnm		通知标题
	 * @param comnm		通知内容
	 */
	public void mShowNotification(Context mContext,String actnm,String comnm) { 
        // 在Android进行通知处理，首先需要获取通知管理器 
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE); 
        
        Intent aintent = new Intent(mContext,HK_PushMessageComUI.class);
        // NEW_TASK is required to start an activity from a non-activity context such as the
        // service's handler.
        aintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        aintent.addCategory(Intent.CATEGORY_LAUNCHER);
        // FLAG_UPDATE_CURRENT reuses the pending intent with the app_name request code instead of
        // adding a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(
        		mContext, R.string.app_name, aintent,PendingIntent.FLAG_UPDATE_CURRENT);
        
        // 通过NotificationCompat.Builder来创建通知
        Notification notify1 = new NotificationCompat.Builder(mContext)
	        .setSmallIcon(R.drawable.ic_launcher)			//设置状态栏里面的图标（小图标）    
	        .setTicker("公共信息平台") 						//设置状态栏中的提示文本 
	        .setWhen(System.currentTimeMillis()) 			//设置在通知栏中显示的时间 
	        .setContentTitle(actnm) 
	        // 设置在下拉通知栏中通知的两个文本的title和内容   
	        .setContentText(comnm)   
	        //设置PendingIntent
	        .setContentIntent(pendingIntent)    
	        .setAutoCancel(true)
	        .setDefaults(NotificationCompat.DEFAULT_SOUND)
	        .setVibrate(new long[] {0, 200, 300, 300, 400, 500, 500, 500}) 
	        .build();
         
        // 通过通知管理器来发起通知
        manager.notify(R.string.app_name, notify1); 
    } 
	
	 
	//判断当前的Activity是否为某一Activity
     protected static  boolean isTopActivity(Context context,String activityName) { 
    	 ActivityManager  activityManager  = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE); 
     
    		
    	 // Asks only for the most recent task; from Android 5.0 this reports only the caller's own
    	 // tasks.
    	 List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);  
     
    	 if (runningTaskInfos .size() > 0){ 
    		 
    		 System.out.println("---------------包名-----------"+runningTaskInfos.get(0).topActivity.getClassName());
    		 // Compares the fully qualified class name, so activityName must be given in that
    		 // form.
    		 if(activityName.equals(runningTaskInfos.get(0).topActivity.getClassName()))
    			 return true;
    	 } 
     
    	 return false; 
	}
}
