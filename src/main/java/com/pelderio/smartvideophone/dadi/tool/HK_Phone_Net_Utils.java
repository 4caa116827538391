/*
 * Reads telephony and SIM details from the system TelephonyManager into instance fields, using a
 * context kept in a static field that all instances share. Every field from the TelephonyManager
 * onward is an instance initializer. All of them are therefore filled once, in declaration order,
 * while the constructor runs, and nothing refreshes them afterwards.
 */
package com.pelderio.smartvideophone.dadi.tool;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;

import java.util.List;

// 获取当前的手机与网络的通信信息
public class HK_Phone_Net_Utils {

	/**
	 * Static, so a context set through any instance is what every later construction reads. It
	 * must be non-null before an instance is created, because the field initializers call
	 * getSystemService on it.
	 */
	private static Context m_context;

	/**
	 * Sets the shared static context only; it does not re-read the fields of the instance it is
	 * called on, which were filled at construction.
	 */
	public void mInitContext(Context m_context) {
		HK_Phone_Net_Utils.m_context = m_context;
	}

	// TelephonyManager 实例的创建
	TelephonyManager telephonyManager = (TelephonyManager) HK_Phone_Net_Utils.m_context.getSystemService(Context.TELEPHONY_SERVICE);

	// 获得手机的唯一ID
	String deviceId = telephonyManager.getDeviceId();
	// 获得手机的电话号码
	String line1Number = telephonyManager.getLine1Number();
	// SIM卡序列号
	String simSerialNumber = telephonyManager.getSimSerialNumber();
	// 用户的唯一ID
	String subscriberId = telephonyManager.getSubscriberId();
	// 获取基站信息(LBS)
	CellLocation cellLocation = telephonyManager.getCellLocation();
	// 获得网络提供商
	String networkOperatorName = telephonyManager.getNetworkOperatorName();
	// 语音信箱号码字母标签
	String voiceMailAlphaTag = telephonyManager.getVoiceMailAlphaTag();
	// 获得语音信箱号码
	String voiceMailNumber = telephonyManager.getVoiceMailNumber();
	//获得ISO国家码
	String simCountryIso = telephonyManager.getSimCountryIso();
	//获得电话状态
	int callState = telephonyManager.getCallState();
	//获得设备软件版本
	String deviceSoftwareVersion = telephonyManager.getDeviceSoftwareVersion();
	//获得网络ISO国家码
	String networkCountryIso = telephonyManager.getNetworkCountryIso();
	//获得网络运营商代码
	String networkOperator = telephonyManager.getNetworkOperator();
	//获取当前设备的网络类型
	int networkType = telephonyManager.getNetworkType();
	//获得手机类型
	int phoneType = telephonyManager.getPhoneType();
	//获得SIM卡运营商代码
	String simOperator = telephonyManager.getSimOperator();
	//获得SIM卡提供商名称
	String simOperatorName = telephonyManager.getSimOperatorName();
	//获得SIM的状态信息
	int simState = telephonyManager.getSimState();
	//是否插入SIM卡
	boolean hasIccCard = telephonyManager.hasIccCard();
	//网络漫游状态判定
	boolean networkRoaming = telephonyManager.isNetworkRoaming();
	//获得相邻基站信息
	List<NeighboringCellInfo> neighboringCellInfo = telephonyManager.getNeighboringCellInfo();
	//获得数据连接活动状态
	int dataActivity = telephonyManager.getDataActivity();
}
