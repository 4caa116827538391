/*
 * Keeps the fields of a single accident report in the "REPORT_PARAS" file, one preference key per
 * field, through the inherited store and read helpers. Setters write through at once. Getters fall
 * back to a default when a field was never set, mostly an empty string. mRemoveAll wipes the file,
 * so the next report starts from those defaults. Its getinstance keeps a static instance separate
 * from the base class, so both singletons can exist side by side.
 */
package com.pelderio.smartvideophone05.utils;

import android.content.Context;

/**
 * This class is used for storing the report para
 * 
 */
public class HK_SP_Report_Util extends HK_SP_Base_Util{
	
	
	private static HK_SP_Report_Util instance = null;

	public HK_SP_Report_Util(Context context) {
		super(context,"REPORT_PARAS");
	}
	public HK_SP_Report_Util(Context context,String Name) {
		super(context,Name);
	}
	/**
	 * Has the same signature as the base method, so it hides that method rather than overriding
	 * it; calling it through this class yields the object bound to the report file.
	 */
	public synchronized static HK_SP_Report_Util getinstance(Context context) {
		if (instance == null) {
			instance = new HK_SP_Report_Util(context,"REPORT_PARAS");
		}
		return instance;
	}
	//车辆是否可以移动
	public void mCanMove(boolean Value){
		mStoreBooleanValue("REPORT_CAN_MOVE", Value);
	}
	//事故类型
	public void mSetAccidentType(int Value){
		mStoreIntValue("REPORT_ACCIDENT_TYPE", Value);
	}
	public void mSetCarFDJ(String Value){
		mStoreStringValue("REPORT_CAR_FDJ", Value);
	}
	public void mSetCarId(String Value){
		mStoreStringValue("REPORT_CARID", Value);
	}
	//报案车牌
	public void mSetCarNum(String Value){
		mStoreStringValue("REPORT_CARNUM", Value);
	}
	//事故是否造成人员受伤
	public void mSetHasHurt(boolean Value){
		mStoreBooleanValue("REPORT_HAS_HURT", Value);
	}
	//对方车辆信息
	public void mSetOtherCarnum(String Value){
		mStoreStringValue("REPORT_OTHER_CARNUM", Value);
	}
	//对方司机姓名
	public void mSetOtherName(String Value){
		mStoreStringValue("REPORT_OTHER_NAME", Value);
	}
	//对方司机电话
	public void mSetOtherPhone(String Value){
		mStoreStringValue("REPORT_OTHER_PHONE", Value);
	}
	//报案人
	public void mSetReportName(String Value){
		mStoreStringValue("REPORT_NAME", Value);
	}
	//报案电话
	public void mSetReportPhone(String Value){
		mStoreStringValue("REPORT_PHONE", Value);
	}
	//出险地点
	public void mSetReportPos(String Value){
		mStoreStringValue("REPORT_POS", Value);
	}
	//事故原因
	public void mSetReportReason(String Value){
		mStoreStringValue("REPORT_REASON", Value);
	}
	//事故原因索引
	public void mSetReportReasonIndex(String Value){
		mStoreStringValue("REPORT_REASON_INDEX", Value);
	}
	//出险时间
	public void mSetReportTime(String Value){
		mStoreStringValue("REPORT_TIME", Value);
	}
	
	public void mSetStoreTime(long Value){
		// Kept as a long under its own key; the value is stored as given, with no conversion.
		mStoreLongValue("REPORT_STORE_START_TIME", Value);
	}
	
	public int mGetAccidentType(){
		return mGetIntValue("REPORT_ACCIDENT_TYPE", 0);
	}
	public boolean mGetCanMove(){
		// A never-stored flag reads as movable, while mGetHasHurt reads a missing flag as no
		// injury.
		return mGetBooleanValue("REPORT_CAN_MOVE", true);
	}
	public String mGetCarFDJ(){
		return mGetStringValue("REPORT_CAR_FDJ","");
	}
	public String mGetCarId(){
		return mGetStringValue("REPORT_CARID","");
	}
	public String mGetCarNum(){
		return mGetStringValue("REPORT_CARNUM","");
	}
	public boolean mGetHasHurt(){
		return mGetBooleanValue("REPORT_HAS_HURT", false);
	}
	public String mGetOtherCarnum(){
		return mGetStringValue("REPORT_OTHER_CARNUM","");
	}
	public String mGetOtherName(){
		return mGetStringValue("REPORT_OTHER_NAME","");
	}
	public String mGetOtherPhone(){
		return mGetStringValue("REPORT_OTHER_PHONE","");
	}
	public String mGetReportName(){
		return mGetStringValue("REPORT_NAME","");
	}
	public String mGetReportPhone(){
		return mGetStringValue("REPORT_PHONE","");
	}
	public String mGetReportPos(){
		return mGetStringValue("REPORT_POS","");
	}
	public String mGetReportReason(){
		return mGetStringValue("REPORT_REASON","");
	}
	public String mGetReportReasonINDEX(){
		// Unlike the other string fields, a missing reason index reads as "1", not as an empty
		// string.
		return mGetStringValue("REPORT_REASON_INDEX","1");
	}
	public String mGetReportTime(){
		return mGetStringValue("REPORT_TIME","");
	}
	
	public long mGetStoreTime() {
		// Returns 0 until mSetStoreTime has stored a value, and again after mRemoveAll.
		return mGetLongValue("REPORT_STORE_START_TIME",0);
	}
	public void mRemoveAll(){
		// Clears every key in this file in one commit, including the store time; each getter then
		// returns its default.
		editor.clear().commit();
	}
}
