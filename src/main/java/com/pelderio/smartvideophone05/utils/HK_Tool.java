/*
 * Groups shared helpers behind a lazily created singleton. The helpers cover little-endian
 * conversion between byte arrays and short, int and long values for a binary socket protocol,
 * socket connect, send and release, GB2312 text, header and offline record builders, device,
 * carrier and network queries, a SQLite lookup and Bluetooth SCO audio routing. Most methods take
 * what they need as parameters; only mGetResourcesString, getContext and the Bluetooth pair use
 * the context stored by mInit. Socket failures are mostly reported as null or false rather than
 * thrown.
 */
package com.pelderio.smartvideophone05.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 基本工具类
 * 
 */
public class HK_Tool {

	/**
	 * Set only by mInit. mGetResourcesString, getContext and both Bluetooth methods depend on it,
	 * so mInit must run on the shared instance before they are useful.
	 */
	private Context m_context;
	private static HK_Tool instance = null;
	private static final String DATABASE_TABLE_NAME = "PeldeRioSmartVideo";

	public short ByteToShort(byte[] b) {
		// Little-endian: b[0] is the low byte. The mask on the shifted b[1] drops its sign bits,
		// so {0x34,0x12} gives 0x1234 = 4660 and {0xFF,0xFF} gives 0xFFFF, which the cast turns
		// into -1.
		return (short) ((0xff & b[0]) | (0xff00 & (b[1] << 8)));
	}

	/**
	 * Returns a connected socket, or null when connect throws an IOException, such as a timeout
	 * after SocketConnectTimeOut milliseconds or an unresolved host; a timeout of 0 waits without
	 * limit. The address is built before the try, so an out-of-range port throws
	 * IllegalArgumentException to the caller instead of returning null.
	 */
	public Socket ConnectServer(String Host, int ServerPort,
			int SocketConnectTimeOut) {
		Socket tempSocket = new Socket();
		InetSocketAddress isad = new InetSocketAddress(Host, ServerPort);
		HK_LOG.getInstance().mLogInfo(
				"mMsgRecThread",
				"Msg IP : " + Host + " Port:" + ServerPort);
		try {
			tempSocket.connect(isad, SocketConnectTimeOut);
		} catch (IOException e) {
			e.printStackTrace();
			HK_LOG.getInstance().mLogInfo("VideoMSg", "Connect server failed");
			tempSocket = null;
		}
		return tempSocket;

	}

	public int byteToInt(byte[] b) {
		// Four bytes, least significant first; {0x78,0x56,0x34,0x12} gives 0x12345678. Each byte
		// is masked before shifting so a negative byte cannot spread sign bits into the higher
		// positions.
		return (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16
				| (b[3] & 0xFF) << 24;
	}

	/** dip转pix 像素 **/
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// plus 0.5 is 5.0, so the result is 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public Context getContext() {
		return m_context;
	}

	public static synchronized HK_Tool getInstance() {
		if (instance == null) {
			instance = new HK_Tool();
		}
		return instance;
	}

	public String getNetType(Context mcontext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mcontext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

		// No active network gives "UNKNOWN". So do network types other than Wi-Fi and mobile, and
		// mobile subtypes not listed below, because they fall out of the switch.
		if (activeNetInfo != null) {
			if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return "WIFI";
			} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				switch (activeNetInfo.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_GPRS: // 联通2g
					return "2G";

				case TelephonyManager.NETWORK_TYPE_CDMA: // 电信2g
					return "2G";

				case TelephonyManager.NETWORK_TYPE_EDGE: // 移动2g
					return "2G";

				case TelephonyManager.NETWORK_TYPE_1xRTT:
					return "2G";

				case TelephonyManager.NETWORK_TYPE_EVDO_A: // 电信3g
					return "3G";

				case TelephonyManager.NETWORK_TYPE_EVDO_0:
					return "3G";

				case TelephonyManager.NETWORK_TYPE_EVDO_B:
					return "3G";

				case TelephonyManager.NETWORK_TYPE_IDEN:
					return "2G";

				case TelephonyManager.NETWORK_TYPE_HSPA: // 联通3g
					return "3G";

				case TelephonyManager.NETWORK_TYPE_UMTS: // 联通3g
					return "3G";
				case TelephonyManager.NETWORK_TYPE_HSDPA:// 联通3g
					return "3G";

				case TelephonyManager.NETWORK_TYPE_HSUPA:
					return "3G";

				case TelephonyManager.NETWORK_TYPE_LTE:
					return "4G";

				case TelephonyManager.NETWORK_TYPE_EHRPD:
					return "3G";

				case TelephonyManager.NETWORK_TYPE_HSPAP:
					return "3G";
				}
			}
		}
		return "UNKNOWN";
	}

	public String getPhoneInfo(Context context) {
		// Builds model@first five subscriber-id characters@network type, then URL-encodes it. A
		// model "M1" with id "1234567" on Wi-Fi becomes "M1@12345@WIFI" and then
		// "M1%4012345%40WIFI". A null or shorter id leaves the middle field empty, and an encoding
		// failure leaves the text unencoded.
		String info = Build.MODEL + "@";

		TelephonyManager mTm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String mSubscriberId = mTm.getSubscriberId();
		if (mSubscriberId != null && mSubscriberId.length() >= 5) {
			info += mSubscriberId.substring(0, 5);
		} else {
			info += "";
		}
		info += "@";
		info += getNetType(context);
		try {
			info = URLEncoder.encode(info, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return info;

	}

	public byte[] intToByte(int i) {
		byte[] tempByte = new byte[4];
		for (int j = 0; j < 4; j++) {
			// Writes the low byte first and shifts right by 8 each pass: 0x12345678 becomes
			// {0x78,0x56,0x34,0x12}. This is the inverse of byteToInt.
			tempByte[j] = Integer.valueOf(i & 0xff).byteValue();
			i = i >> 8;
		}

		return tempByte;
	}

	/**
	 * Same little-endian decoding as byteToInt; b needs at least four bytes.
	 */
	public int mByteToInt(byte[] b) {
		return (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16
				| (b[3] & 0xFF) << 24;
	}

	public short mByteToShort(byte[] b) {
		return (short) ((0xff & b[0]) | (0xff00 & (b[1] << 8)));
	}

	/**
	 * Decodes all of b as GB2312. A null array returns the "ByteToString error" text, and so does
	 * an unsupported charset, because Str keeps its initial value.
	 */
	public String mByteToString(byte[] b) {
		String Str = "ByteToString error";
		try {
			Str = new String(b, 0, b.length, "GB2312");

		} catch (NullPointerException e) {
			return Str;
		} catch (UnsupportedEncodingException e) {
		} catch (IndexOutOfBoundsException e) {
			return Str;
		}
		return Str;
	}

	public void mCloseDatabese(SQLiteDatabase db) {
		if (db != null) {
			db.close();
		}
	}

	/**
	 * Like ConnectServer, but the address is built inside the try, so a bad port also yields null.
	 * It also sets soTime_out as the read timeout, so later reads give up after that many
	 * milliseconds instead of blocking.
	 */
	public Socket mConnServerIP(String IPString, int Port, int time_out,
			int soTime_out) {
		Socket client = new Socket();
		try {
			InetSocketAddress isad = new InetSocketAddress(IPString, Port);
			client.connect(isad, time_out);
			client.setSoTimeout(soTime_out);
		} catch (IOException e) {
			e.printStackTrace();
			HK_LOG.getInstance().mLogInfo(
					"Server port",
					"Conncet Server :" + IPString + " Port :" + Port
							+ " failed");
			client = null;
		} catch (IllegalArgumentException e) {

			e.printStackTrace();
			HK_LOG.getInstance().mLogInfo(
					"Server port",
					"Conncet Server :" + IPString + " Port :" + Port
							+ " failed");
			client = null;
		}
		return client;
	}

	public void mFreeSocket(Socket mSocket) {
		try {
			if (mSocket != null) {
				mSocket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns this package's versionName, or an empty string if it is null, empty, or the lookup
	 * throws; the exception is only logged.
	 */
	public String mGetAppVersion(Context mContext) {
		String str = "";
		try {
			str = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionName;
			if (null == str || str.length() <= 0) {
				str = "";
			}
		} catch (Exception e) {
			HK_LOG.getInstance().mLogInfo("VersionInfo", "Exception" + e);
		}

		return str;

	}

	/**
	 * Reads a little-endian length from header bytes 5 and 6; b[5]=0x10 and b[6]=0x01 give 0x0110
	 * = 272. b needs at least 7 bytes, and values of 0x8000 or more come out negative.
	 */
	public short mGetDataLen(byte[] b) {
		byte[] temp_DATALEN = new byte[2];
		temp_DATALEN[0] = b[5];
		temp_DATALEN[1] = b[6];

		return ByteToShort(temp_DATALEN);

	}

	/**
	 * Writes name#phone#type#other#, with each text field in GB2312. Null or empty text is skipped
	 * but its separator is still written, so there are always four '#'. MediaType goes in as one
	 * raw byte, not as digits: name "A", empty phone, type 2 and null other give
	 * 'A','#','#',0x02,'#','#'.
	 */
	public byte[] mGetHeadData(String UserName, String UserPhone,
			byte MediaType, String other) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.reset();
		try {
			if (UserName != null && !UserName.equals(""))
				baos.write(UserName.getBytes("GB2312"));
			baos.write("#".getBytes("GB2312"));
			if (UserPhone != null && !UserPhone.equals(""))
				baos.write(UserPhone.getBytes("GB2312"));
			baos.write("#".getBytes("GB2312"));
			baos.write(MediaType);
			baos.write("#".getBytes("GB2312"));
			if (other != null && !other.equals(""))
				baos.write(other.getBytes("GB2312"));
			baos.write("#".getBytes("GB2312"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		HK_LOG.getInstance().mLogInfo("MsgHead",
				"Send Data :" + baos.toString());
		return baos.toByteArray();
	}

	public String mGetIMEI(Context mContext) {

		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String device_id = tm.getDeviceId();
		// Falls back to the Settings.Secure ANDROID_ID when the telephony id is null, empty or
		// "0".
		if (device_id == null || "".equals(device_id) || "0".equals(device_id)) {
			device_id = Settings.Secure.getString(
					mContext.getContentResolver(),
					Settings.Secure.ANDROID_ID);

		}
		return device_id;
	}

	public byte[] mGetOfflineData(String PhoneNum, String RAWS) {
		// Fixed 100-byte record: "#time#phone#raws#" from offset 0, encoded in the default charset
		// with a 14-digit timestamp, and "LXWJ" in bytes 96 to 99, leaving unused bytes zero. Text
		// longer than 96 bytes is overwritten by the marker, and text longer than 100 bytes makes
		// arraycopy throw IndexOutOfBoundsException.
		byte[] re = new byte[100];

		SimpleDateFormat x = new SimpleDateFormat("yyyyMMddHHmmss");
		String date = x.format(new Date());

		String a = "#" + date + "#" + PhoneNum + "#" + RAWS + "#";
		System.arraycopy(a.getBytes(), 0, re, 0, a.getBytes().length);
		String b = "LXWJ";
		System.arraycopy(b.getBytes(), 0, re, 96, b.getBytes().length);
		return re;
	}

	public String mGetProvidersName(Context context) {
		String ProvidersName = "中国电信";
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		String IMSI = tm.getSubscriberId();

		// Matched on the first five IMSI digits. A null IMSI keeps the initial name, which is also
		// the one returned for 46003, and any unmatched prefix gets the same name as 46001.
		if (IMSI != null) {
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
				ProvidersName = "中国移动";
			} else if (IMSI.startsWith("46001")) {
				ProvidersName = "中国联通";
			} else if (IMSI.startsWith("46003")) {
				ProvidersName = "中国电信";
			} else {
				ProvidersName = "中国联通";
			}
		}
		return ProvidersName;
	}

	public String mGetResourcesString(int ID) {
		String Des = "null";
		// Before mInit, the literal text "null" is returned, not a null reference.
		if (m_context != null) {
			Des = m_context.getResources().getString(ID);
		}
		return Des;
	}

	public String mGetStringData(byte[] data, int length, String Code) {
	    
		String str = null;
		if (null == Code) {
			Code = "GB2312";
		}

		// Decodes the first length bytes, with GB2312 when Code is null. Returns null when data is
		// shorter than length or the charset is unknown; a 4-byte array with length 6 gives null.
		if (data.length >= length) {
			try {
				str = new String(data, 0, length, Code);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return str;
	}

	public void mInit(Context context) {
		m_context = context;
	}

	public byte[] mIntToByte(int i) {
		byte[] a = new byte[4];
		for (int j = 0; j < 4; j++) {
			a[j] = Integer.valueOf(i & 0xff).byteValue();
			i = i >> 8;
		}

		return a;
	}

	public boolean mIsForbidden(Camera camera) {
		boolean result = true;
		long mNativeContext = -1;
		try {
			Class<?> c = Class.forName("android.hardware.Camera");
			Field mNativeContextField = c.getDeclaredField("mNativeContext");
			mNativeContextField.setAccessible(true);
			// A long on current platforms; getLong reads an int field too.
			mNativeContext = mNativeContextField.getLong(camera);
			HK_LOG.getInstance().mLogInfo("HK_Tool","mNativeContext:" + mNativeContext);
		} catch (ClassNotFoundException e) {
			HK_LOG.getInstance().mLogInfo("HK_Tool","mNativeContext:" + e.toString());
		} catch (NoSuchFieldException e) {
			HK_LOG.getInstance().mLogInfo("HK_Tool","mNativeContext:" + e.toString());
		} catch (IllegalAccessException e) {
			HK_LOG.getInstance().mLogInfo("HK_Tool","mNativeContext:" + e.toString());
		} catch (IllegalArgumentException e) {
			HK_LOG.getInstance().mLogInfo("HK_Tool","mNativeContext:" + e.toString());
		}
		// Value starts at the sentinel -1 and keeps it when any caught reflection error occurs, so
		// only a successfully read value of 0 turns the result to false.
		if (0 == mNativeContext) {
			result = false;
		}
		return result;
	}

	public byte[] mLongToByte(long i) {
		byte[] a = new byte[8];
		for (int j = 0; j < 8; j++) {
			// Eight bytes, least significant first; 1L becomes {1,0,0,0,0,0,0,0}.
			a[j] = Long.valueOf(i & 0xff).byteValue();
			i = i >> 8;
		}

		return a;

	}

	/** Reads until buf is full or the stream ends; returns the bytes read. */
	public int mReadHead(DataInputStream in, byte[] buf) throws IOException {
		int total = 0;
		while (total < buf.length) {
			int n = in.read(buf, total, buf.length - total);
			// A negative count means the stream ended; the loop stops and returns a short total,
			// so callers must compare it with buf.length. An empty buf returns 0 without reading.
			if (n < 0) break;
			total += n;
		}
		return total;
	}

	public void mReleaseSocket(Socket mSocket) {
		try {

			if (mSocket != null) {
				HK_LOG.getInstance().mLogInfo("Release socket ", "close socket");
				// Output is shut before input and the close. Any IOException stops the remaining
				// shutdown steps and is only printed; the socket is still closed.
				mSocket.shutdownOutput();
				mSocket.shutdownInput();
				mSocket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// mFreeSocket is what guarantees the close after a failed shutdown step; on the normal
			// path it closes again, which has no effect on a closed socket.
			mFreeSocket(mSocket);
		}

	}

	public Cursor mSelectCom(SQLiteDatabase mSQLiteDatabase, String ComName) {
		Cursor Result = null;
		String[] Select_Field_List = { "_id", "PartName", "DevName", "DevType" };
		String Field_Table = "ComName=?";
		if (mSQLiteDatabase != null) {
			// Returns rows whose ComName equals the bound argument, newest _id first. A null
			// database yields null; the caller owns the returned cursor and should close it.
			Result = mSQLiteDatabase.query(DATABASE_TABLE_NAME,
					Select_Field_List, Field_Table, new String[] { ComName },
					null, null, "_id desc");
		}
		return Result;
	}

	public boolean mSendData(Socket sockets, String data) {
		boolean result = true;
		if (sockets == null || data == null) {
			result = false;
		} else {
			PrintWriter printwriter;
			try {
				printwriter = new PrintWriter(new BufferedWriter(
						new OutputStreamWriter(sockets.getOutputStream())),
						true);
				printwriter.write(data);
				printwriter.flush();
				// PrintWriter swallows IOExceptions from write and flush, so checkError is the
				// only sign the send failed. The text uses the default charset, and the writer is
				// left unclosed because closing it would close the socket.
				if (printwriter.checkError()) {
					result = false;
				}
			} catch (IOException e) {
				e.printStackTrace();
				result = false;
			}
		}
		return result;
	}

	public boolean mSendData(Socket sockets, byte[] data) {
		boolean Result = false;
		if (sockets != null && data != null) {
			DataOutputStream writer;
			try {
				writer = new DataOutputStream(sockets.getOutputStream());
				writer.write(data);
				writer.flush();
				// True only after both write and flush have returned; a null socket or null data
				// leaves it false.
				Result = true;
			} catch (IOException e) {
				e.printStackTrace();
				Result = false;
			}
		}
		return Result;
	}

	public byte[] mShortToByte(short s) {
		byte[] a = new byte[2];
		for (int j = 0; j < 2; j++) {
			a[j] = Integer.valueOf(s & 0xff).byteValue();
			// Same little-endian split as shortToByte: (short)0x1234 gives {0x34,0x12} and -2
			// gives {0xFE,0xFF}.
			s = (short) (s >> 8);
		}

		return a;
	}

	public void mStartBluetoothHead() {
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		// Acts only when the device has an adapter, the adapter is enabled and mInit has supplied
		// a context; otherwise it returns with no effect. The mode is set to normal before audio
		// is routed over SCO.
		if (mBluetoothAdapter != null && m_context != null) {
			if (mBluetoothAdapter.isEnabled()) {
				AudioManager audioManager = (AudioManager) m_context
						.getSystemService(Context.AUDIO_SERVICE);
				audioManager.setMode(AudioManager.MODE_NORMAL);
				audioManager.setBluetoothScoOn(true);
				audioManager.startBluetoothSco();
			}
		}
	}

	public void mStopBluetoothHead() {
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		if (mBluetoothAdapter != null && m_context != null) {
			// Mirrors mStartBluetoothHead under the same three conditions, turning SCO routing off
			// and stopping the link.
			if (mBluetoothAdapter.isEnabled()) {
				AudioManager audioManager = (AudioManager) m_context
						.getSystemService(Context.AUDIO_SERVICE);
				audioManager.setMode(AudioManager.MODE_NORMAL);
				audioManager.setBluetoothScoOn(false);
				audioManager.stopBluetoothSco();
			}
		}
	}

	public byte[] shortToByte(short s) {
		byte[] a = new byte[2];
		for (int j = 0; j < 2; j++) {
			a[j] = Integer.valueOf(s & 0xff).byteValue();
			s = (short) (s >> 8);
		}

		return a;
	}

}
