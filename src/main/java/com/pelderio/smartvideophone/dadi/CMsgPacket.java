/*
 * Shared helper, reached through a lazily created singleton, that packs and unpacks little-endian
 * integers, reads the length field of an 8-byte message header, posts Handler messages, builds a
 * storage path and reads device identifiers. mGetIMSI asks the standard TelephonyManager first
 * and, only when that yields nothing, calls isDoubleSim, which runs both reflective dual-SIM
 * probes and returns whichever one succeeded. The byte conversions come in matching pairs:
 * mIntToByte with mByteToInt, and mShortToByte with mByteToShort.
 */
package com.pelderio.smartvideophone.dadi;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.pelderio.smartvideophone.dadi.bean.HK_GtDoubleInfo;
import com.pelderio.smartvideophone.dadi.bean.HK_MtkDoubleInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CMsgPacket {
	private static CMsgPacket instance = null;
	public static String m_case_num_url = null;
	// 取消订单的接口
	public static String m_case_cancel_url = null;
	
	/**
	 * Synchronized so that concurrent first calls cannot create two instances; every later call
	 * returns the same object.
	 */
	public static synchronized CMsgPacket getInstance() {
		if (instance == null) {
			instance = new CMsgPacket();
		}
		return instance;
	}

 	/**
 	 * 获得高通双卡 获得imsi
 	 * 
 	 * @param c
 	 */
 	private HK_GtDoubleInfo initQualcommDoubleSim(Context c) {
 		HK_GtDoubleInfo info = new HK_GtDoubleInfo();
 		// Qualcomm slot indices are fixed at 0 and 1, while the MTK probe reads its indices from
 		// platform constants.
 		info.setSimId_1(0);
 		info.setSimId_2(1);
 		try {
 
 			// This class and the phone_msim service exist only on some builds; a missing class or
 			// method throws, and the catch block then marks the result as not dual-SIM.
 			Class<?> clazz = Class.forName("android.telephony.MSimTelephonyManager");
 			Object obj = c.getSystemService("phone_msim");
 
 			Method getDeviceIdMethod = clazz.getMethod("getDeviceId", int.class);
 			Method getSubscriberIdGemini = clazz.getMethod("getSubscriberId", int.class);
 
 			info.setImei_1((String) getDeviceIdMethod.invoke(obj, info.getSimId_1()));
 			info.setImei_2((String) getDeviceIdMethod.invoke(obj, info.getSimId_2()));
 
 			info.setImsi_1((String) getSubscriberIdGemini.invoke(obj, info.getSimId_1()));
 			info.setImsi_2((String) getSubscriberIdGemini.invoke(obj, info.getSimId_2()));
 
 			// A default IMSI is chosen only when exactly one slot has one; for example, an empty
 			// slot 1 and a filled slot 2 picks slot 2. When both slots or neither are filled, the
 			// default is left unset here.
 			if (TextUtils.isEmpty(info.getImsi_1()) && !TextUtils.isEmpty(info.getImsi_2())) {
 				info.setDefaultImsi(info.getImsi_2());
 			}
 
 			if (TextUtils.isEmpty(info.getImsi_2()) && !TextUtils.isEmpty(info.getImsi_1())) {
 				info.setDefaultImsi(info.getImsi_1());
 			}
 
 		} catch (Exception e) {
 			e.printStackTrace();
 			info.setGtDouble(false);
 			return info;
 		}
 		// Reached only if every reflective call succeeded, even when both IMSIs came back empty.
 		info.setGtDouble(true);
 		return info;
 	}

 	/**
 	 * 获得联发科双卡 获得imsi
 	 * 
 	 * @param c
 	 */
 	private HK_MtkDoubleInfo initMtkDoubleSim(Context c) {
 		HK_MtkDoubleInfo info = new HK_MtkDoubleInfo();
 		try {
 			TelephonyManager telephonyManager = ((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE));
 			// The slot ids are the static GEMINI_SIM_1 and GEMINI_SIM_2 constants, read with a
 			// null receiver; builds without them throw and fall into the catch block.
 			Class<?> c1 = Class.forName("com.android.internal.telephony.Phone");
 			Field fields1 = c1.getField("GEMINI_SIM_1");
 			fields1.setAccessible(true);
 			int simId_1 = (Integer) fields1.get(null);

 			Field fields2 = c1.getField("GEMINI_SIM_2");
 			fields2.setAccessible(true);
 			int simId_2 = (Integer) fields2.get(null);

 			info.setSimId_1(simId_1);
 			info.setSimId_2(simId_2);

 			Method getSubscriberIdGemini = TelephonyManager.class.getDeclaredMethod("getSubscriberIdGemini", int.class);

 			info.setImsi_1((String) getSubscriberIdGemini.invoke(telephonyManager, info.getSimId_1()));
 			info.setImsi_2((String) getSubscriberIdGemini.invoke(telephonyManager, info.getSimId_2()));

 			Method getDeviceIdGemini = TelephonyManager.class.getDeclaredMethod("getDeviceIdGemini", int.class);

 			info.setImei_1((String) getDeviceIdGemini.invoke(telephonyManager, info.getSimId_1()));
 			info.setImei_2((String) getDeviceIdGemini.invoke(telephonyManager, info.getSimId_2()));

 			Method getPhoneTypeGemini = TelephonyManager.class.getDeclaredMethod("getPhoneTypeGemini", int.class);

 			info.setPhoneType_1((Integer) getPhoneTypeGemini.invoke(telephonyManager, info.getSimId_1()));
 			info.setPhoneType_2((Integer) getPhoneTypeGemini.invoke(telephonyManager, info.getSimId_2()));

 			if (TextUtils.isEmpty(info.getImsi_1()) && !TextUtils.isEmpty(info.getImsi_2())) {
 				info.setDefaultImsi(info.getImsi_2());
 			}

 			if (TextUtils.isEmpty(info.getImsi_2()) && !TextUtils.isEmpty(info.getImsi_1())) {
 				info.setDefaultImsi(info.getImsi_1());
 			}

 		} catch (Exception e) {
 			info.setMtkDouble(false);
 			return info;
 		}
 		info.setMtkDouble(true);
 		return info;
 	}

 	/**
 	 * Both probes always run, and the Qualcomm result wins when both succeed. Returns null when
 	 * neither succeeds, so callers test the type with instanceof.
 	 */
 	private Object isDoubleSim(Context c) {
 		HK_GtDoubleInfo qualcommInfo = initQualcommDoubleSim(c);
 		HK_MtkDoubleInfo mtkInfo = initMtkDoubleSim(c);
 
 		boolean isQualcommDouble = qualcommInfo.isGtDouble();
 		boolean isMtkDouble = mtkInfo.isMtkDouble();
 
 		if (isQualcommDouble) {
 			return qualcommInfo;
 		} else if (isMtkDouble) {
 			return mtkInfo;
 		} else {
 			return null;
 		}
 	}
	
	/**
	 * byte[]转int
	 * 
	 * @param byte[] b 4位的byte数组
	 * @return int 小端格式
	 */
	public int mByteToInt(byte[] b) {
		// b[0] is the low byte, so {0x78,0x56,0x34,0x12} gives 0x12345678. Masking with 0xFF stops
		// negative bytes from sign-extending; bytes after the fourth are ignored.
		return b[0] & 0xFF | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16
				| (b[3] & 0xFF) << 24;
	}

	/**
	 * byte[]转short
	 * 
	 * @param byte[] b 2位的byte数组
	 * @return short 小端格式
	 */
	public short mByteToShort(byte[] b) {
		// {0xFE,0xFF} gives 0xFFFE, which the cast turns into -2.
		return (short) (b[0] & 0xFF | (b[1] & 0xFF) << 8);
	}

	/***
	 * 创建存储目录并返回文件路径
	 * 
	 * @param name 存储文件名称
	 * @return 文件的绝对路径
	 */
	public String mCreateFile(String name) {
		// Returns null when external storage is not mounted; otherwise the YGZZ directory is
		// created if absent and name is appended to it.
		String path = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory().toString()
					+ "/YGZZ/";
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
			path += name;
		}
		return path;
	}

	/**
	 * 读取手机IMEI 如果没有IMEI 则取系统默认的ANDROID ID进行替代
	 */
	public String mGetIMEI(Context c) {
		TelephonyManager tm;
		tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
		// 得到手机的IMEI
		String imei = tm.getDeviceId();
		// Both a null and an empty device id fall back to the ANDROID_ID setting.
		if(imei==null || "".equals(imei)){
			imei = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei;
	}
	
 	public String mGetIMSI(Context c) {
 		TelephonyManager tm;
 		tm = (TelephonyManager) c
 				.getSystemService(Context.TELEPHONY_SERVICE);
 		String imsi = tm.getSubscriberId();
 		
 		// Returns null when neither probe succeeds; otherwise it returns the probe's default IMSI,
 		// which is set only when exactly one slot reported one.
 		if (imsi == null || "".equals(imsi)) {
 			Object result = isDoubleSim(c);
 			if (result == null) {
 				imsi = null;
 			} else if (result instanceof HK_MtkDoubleInfo) {
 				imsi = ((HK_MtkDoubleInfo) result).getDefaultImsi();
 			} else if (result instanceof HK_GtDoubleInfo) {
 				imsi = ((HK_GtDoubleInfo) result).getDefaultImsi();
 			}
 		}
 		return imsi;
 	}

	/**
	 * 从8字节包头中读取消息长度（'@' 后4位数字），不合法时返回-1
	 */
	public int mGetMsgLen(byte[] data) {
		int ret = -1;
		if (data != null) {
			// The header must be exactly 8 bytes and start with '@' (64). Bytes 1 to 4 are decimal
			// digits; for example "@0123" followed by 3 bytes gives 123. Non-digit text makes
			// Integer.valueOf throw NumberFormatException, and -1 is returned.
			if (data.length == 8 && data[0] == 64) {
				try {
					// An unsupported charset also leaves ret at -1.
					ret = Integer.valueOf(new String(data, 1, 4, "GB2312"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	/**
	 * int到byte[]
	 * 
	 * @param i int数字
	 * @return byte[] 返回4位的byte数组 小端格式
	 */
	public byte[] mIntToByte(int i) {
		byte[] abyte0 = new byte[4];
		for (int j = 0; j < 4; j++) {
			// Each pass stores the low 8 bits and then shifts right, so 0x12345678 yields
			// {0x78,0x56,0x34,0x12}, and -1 yields four 0xFF bytes.
			Integer integer = Integer.valueOf(i & 0xff);
			abyte0[j] = integer.byteValue();
			i >>= 8;
		}
		return abyte0;
	}

	/**
	 * long转换byte数组
	 * 
	 * @param a
	 * @return
	 */
	public byte[] mLongToByte(long a) {
		byte[] ret = new byte[8];
		for (int i = 0; i < 8; i++) {
			// The same loop runs over eight bytes; the arithmetic shift keeps the sign, so -2
			// gives 0xFE followed by seven 0xFF bytes.
			Long b = (a & 0x00ff);
			ret[i] = b.byteValue();
			a >>= 8;
		}
		return ret;
	}

	/**
	 * 发送消息
	 * 
	 * @param h
	 * @param arg1
	 * @param arg2
	 */
	public void mSendMsg(Handler h, int arg1, int arg2) {
		// A null handler means the message is silently dropped.
		if (h != null) {
			Message m = new Message();
			m.arg1 = arg1;
			m.arg2 = arg2;
			h.sendMessage(m);
		}
	}

	/**
	 * 延时发送消息
	 * 
	 * @param h
	 * @param arg1
	 * @param arg2
	 * @param t
	 */
	public void mSendMsg(Handler h, int arg1, int arg2, int t) {
		if (h != null) {
			Message m = new Message();
			m.arg1 = arg1;
			m.arg2 = arg2;
			// t is the delay in milliseconds, as sendMessageDelayed expects.
			h.sendMessageDelayed(m, t);
		}
	}

	/**
	 * 发送消息
	 * 
	 * @param h
	 * @param arg1
	 * @param arg2
	 * @param obj
	 */
	public void mSendMsg(Handler h, int arg1, int arg2, Object obj) {
		if (h != null) {
			Message m = new Message();
			m.arg1 = arg1;
			m.arg2 = arg2;
			m.obj = obj;
			h.sendMessage(m);
		}
	}

	/**
	 * short转换byte数组
	 * 
	 * @param s
	 * @return
	 */
	public byte[] mShortToByte(short s) {
		byte[] ret = new byte[2];
		// Widening to int sign-extends, but only the low two bytes are kept: -2 yields
		// {0xFE,0xFF}, which mByteToShort turns back into -2.
		int a = s;
		for (int i = 0; i < 2; i++) {
			Integer b = (a & 0xff);
			ret[i] = b.byteValue();
			a >>= 8;
		}
		return ret;
	}
}
