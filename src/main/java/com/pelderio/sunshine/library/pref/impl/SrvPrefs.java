/*
 * Keeps server endpoint settings in the private preference file Serv_Prefs: host and port pairs
 * for push, login, message, update, web, OCR, forwarding and registration, plus a survey URL. One
 * lazily created instance is shared through getInstance and hands each read and write to a
 * SharedPrefs. Every getter returns its default constant until the matching setter has stored a
 * value, so built-in hosts are available before any configuration arrives. Login, message,
 * forwarding and survey settings start as an empty string or zero.
 */
package com.pelderio.sunshine.library.pref.impl;

import android.content.Context;

import com.pelderio.sunshine.library.pref.SharedPrefs;

/**
 * @brief 保存后台服务的配置参数
 *
 */
public class SrvPrefs {

    private static final String TAG = SrvPrefs.class.getSimpleName() ;

    /**
     * 服务器配置文件名
     */
    private static final String PREFS_NAME = "Serv_Prefs" ;

    /**
     * 服务器配置项
     */
    private static final String KEY_PUSH_IP = "Push_IP" ;
    /**
     * Port keys hold int values and address keys hold strings, and writing another type under one
     * of these keys makes its getter throw ClassCastException.
     */
    private static final String KEY_PUSH_PORT = "Push_Port" ;
    private static final String KEY_PUSH_PORT2 = "Push_Port2" ;
    private static final String KEY_LOGIN_IP = "Login_IP" ;
    private static final String KEY_LOGIN_PORT = "Login_Port" ;
    private static final String KEY_MSG_IP = "Msg_IP" ;
    private static final String KEY_MSG_PORT = "Msg_Port" ;
    private static final String KEY_UPDATE_IP = "Update_IP" ;
    private static final String KEY_UPDATE_PORT = "Update_Port" ;
    private static final String KEY_WEB_IP = "Web_IP" ;
    private static final String KEY_WEB_PORT = "Web_Port" ;
    private static final String KEY_SURVEY_URL = "Survey_Url" ;
    private static final String KEY_FORWARD_PHOTO_UP_PORT = "Forward_Photo_Up_Port";
    private static final String KEY_FORWARD_PHOTO_DOWN_PORT = "Forward_Photo_Down_Port";
    private static final String KEY_FORWARD_VOICE_UP_PORT = "Forward_Voice_Up_Port";
    private static final String KEY_FORWARD_VIDEO_UP_PORT = "Forward_Video_Up_Port";
    private static final String KEY_FORWARD_IP = "Forward_IP";

    /**
     * Registration uses one shared port but two address keys, one per suffix, and both addresses
     * default to the same host.
     */
    private static final String KEY_REG_PORT = "Reg_Port" ;
    private static final String KEY_REG_IP_CMCC = "Reg_IP_CMCC" ;
    private static final String KEY_REG_IP_CUCC = "Reg_IP_CUCC" ;
    /**
     * 服务器默认配置
     */
     private static final String DEFAULT_PUSH_IP = "203.0.113.13" ;

    private static final int DEFAULT_PUSH_PORT = 16211 ;

    /**
     * Both push ports default to the same number, so getPushPort and getPushPort2 agree until one
     * of them is set.
     */
    private static final int DEFAULT_PUSH_PORT2 = 16211;

    /**
     * Login and message settings default to an empty host and port 0, so callers see those values
     * until setLoginIp, setLoginPort, setMsgIp and setMsgPort store others.
     */
    private static final String DEFAULT_LOGIN_IP = "" ;
    private static final int DEFAULT_LOGIN_PORT = 0 ;

    private static final String DEFAULT_MSG_IP = "" ;
    private static final int DEFAULT_MSG_PORT = 0 ;

    private static final String DEFAULT_UPDATE_IP = "203.0.113.13" ;
    private static final int DEFAULT_UPDATE_PORT = 16204 ;

    private static final String DEFAULT_WEB_IP = "203.0.113.13" ;
    private static final int DEFAULT_WEB_PORT = 16214 ;

    private static final String DEFAULT_SURVEY_URL = "" ;

     /**
      * OCR settings have no key constants, and their keys are the literals in getOcrIP, getOcrPort
      * and the matching setters, which must stay identical.
      */
     private static final String DEFAULT_OCR_IP = "203.0.113.13" ;
    private static final int DEFAULT_OCR_PORT = 16214 ;
    /**
     * Forwarding ports default to 0 and the forwarding host to an empty string until the setters
     * store values.
     */
    private static final int DEFAULT_FORWARD_PHOTO_UP_PORT = 0;
    private static final int DEFAULT_FORWARD_PHOTO_DOWN_PORT = 0;
    private static final int DEFAULT_FORWARD_VOICE_UP_PORT = 0;
    private static final int DEFAULT_FORWARD_VIDEO_UP_PORT = 0;
    private static final String DEFAULT_FORWARD_IP = "";


    private static final int DEFAULT_REG_PORT = 16216 ;
    private static final String DEFAULT_REG_IP_CMCC = "203.0.113.13" ;
    private static final String DEFAULT_REG_IP_CUCC = "203.0.113.13" ;



    private static SrvPrefs srv ;

    private SharedPrefs prefs ;

    private SrvPrefs(Context context) {
        super() ;

        // Opened under its own file name with MODE_PRIVATE, so these settings never mix with those
        // kept in App_Prefs.
        this.prefs = new SharedPrefs(context, PREFS_NAME, Context.MODE_PRIVATE) ;
    }

    /**
     * Creates the instance on the first call only, and later calls return it and ignore their
     * Context argument.
     */
    public static SrvPrefs getInstance(Context context) {
        if (srv == null) {
            srv = new SrvPrefs(context) ;
        }

        return srv ;
    }

    public String getForwardIp() {

        return prefs.get(KEY_FORWARD_IP, DEFAULT_FORWARD_IP) ;
    }

    public int getForwardPhotoPortDown() {

        return prefs.get(KEY_FORWARD_PHOTO_DOWN_PORT, DEFAULT_FORWARD_PHOTO_DOWN_PORT) ;
    }

    public int getForwardPhotoPortUp() {

        return prefs.get(KEY_FORWARD_PHOTO_UP_PORT, DEFAULT_FORWARD_PHOTO_UP_PORT) ;
    }

    /**
     * Reads the video up-port key, the same key that setForwardVideoPort writes.
     */
    public int getForwardVideoPort() {

        return prefs.get(KEY_FORWARD_VIDEO_UP_PORT, DEFAULT_FORWARD_VIDEO_UP_PORT) ;
    }

    public int getForwardVoicePort() {

        return prefs.get(KEY_FORWARD_VOICE_UP_PORT, DEFAULT_FORWARD_VOICE_UP_PORT) ;
    }



    public String getLoginIp() {

        return prefs.get(KEY_LOGIN_IP, DEFAULT_LOGIN_IP) ;
    }


    public int getLoginPort() {
        return prefs.get(KEY_LOGIN_PORT, DEFAULT_LOGIN_PORT);
    }

    public String getMsgIp() {
        return prefs.get(KEY_MSG_IP, DEFAULT_MSG_IP) ;
    }

    public int getMsgPort() {
        return prefs.get(KEY_MSG_PORT, DEFAULT_MSG_PORT) ;
    }

    /**
     * Reads the literal key LOGIN_OCR_IP, which setOcrIP writes, and returns the built-in OCR host
     * when nothing is stored.
     */
    public String getOcrIP() {
        return prefs.get("LOGIN_OCR_IP", DEFAULT_OCR_IP);
    }

    public int getOcrPort() {
        return prefs.get("LOGIN_OCR_PORT", DEFAULT_OCR_PORT) ;
    }

    public String getPushIp() {
        return prefs.get(KEY_PUSH_IP, DEFAULT_PUSH_IP) ;
    }

    public int getPushPort() {
        return prefs.get(KEY_PUSH_PORT, DEFAULT_PUSH_PORT) ;
    }

    public int getPushPort2() {
        return prefs.get(KEY_PUSH_PORT2, DEFAULT_PUSH_PORT2) ;
    }


    /**
     * Each registration address is read from its own key, and both pair with the single port from
     * getRegPort.
     */
    public String getRegIPCMCC() {
        return prefs.get(KEY_REG_IP_CMCC,DEFAULT_REG_IP_CMCC);
    }

    public String getRegIPCUCC() {
        return prefs.get(KEY_REG_IP_CUCC,DEFAULT_REG_IP_CUCC);
    }

    public int getRegPort() {
        return prefs.get(KEY_REG_PORT,DEFAULT_REG_PORT) ;
    }

    public String getSurveyUrl() {
        return prefs.get(KEY_SURVEY_URL,DEFAULT_SURVEY_URL);
    }

    public String getUpdateIp() {
        return prefs.get(KEY_UPDATE_IP, DEFAULT_UPDATE_IP) ;
    }

    public int getUpdatePort() {
        return prefs.get(KEY_UPDATE_PORT,DEFAULT_UPDATE_PORT) ;
    }

    public String getWebIp() {
        return prefs.get(KEY_WEB_IP, DEFAULT_WEB_IP) ;
    }

    public int getWebPort() {
        return prefs.get(KEY_WEB_PORT,DEFAULT_WEB_PORT) ;
    }

    /**
     * Passing null removes the key, so getForwardIp returns the empty default again, and any other
     * string is stored without an address check.
     */
    public void setForwardIp(String ip) {

        prefs.put(KEY_FORWARD_IP, ip) ;
    }

    public void setForwardPhotoPortDown(int port) {

        prefs.put(KEY_FORWARD_PHOTO_DOWN_PORT, port) ;
    }

    public void setForwardPhotoPortUp(int port) {

        prefs.put(KEY_FORWARD_PHOTO_UP_PORT, port) ;
    }

    public void setForwardVideoPort(int port) {

        prefs.put(KEY_FORWARD_VIDEO_UP_PORT, port) ;
    }

    public void setForwardVoicePort(int port) {

        prefs.put(KEY_FORWARD_VOICE_UP_PORT, port) ;
    }


    public void setLoginIp(String loginIp) {
        prefs.put(KEY_LOGIN_IP, loginIp) ;
    }


    /**
     * Ports are stored as given with no range check, so 0, negative numbers or values above 65535
     * are kept and returned unchanged.
     */
    public void setLoginPort(int loginPort) {
        prefs.put(KEY_LOGIN_PORT, loginPort);
    }

    public void setMsgIp(String msgIp) {
        prefs.put(KEY_MSG_IP, msgIp) ;
    }

    public void setMsgPort(int msgPort) {
        prefs.put(KEY_MSG_PORT, msgPort) ;
    }

    public void setOcrIP(String ocrIp) {
        prefs.put("LOGIN_OCR_IP", ocrIp) ;
    }

    public void setOcrPort(int ocrPort) {
        prefs.put("LOGIN_OCR_PORT", ocrPort) ;
    }

    public void setPushIp(String pushIp) {
        prefs.put(KEY_PUSH_IP, pushIp) ;
    }

    /**
     * Only the first push port changes here, and getPushPort2 keeps returning its own stored value
     * or default.
     */
    public void setPushPort(int pushPort) {
        prefs.put(KEY_PUSH_PORT, pushPort) ;
    }

    public void setPushPort2(int pushPort2) {
        prefs.put(KEY_PUSH_PORT2, pushPort2) ;
    }

    public void setRegIPCMCC(String regIpCmcc) {
        prefs.put(KEY_REG_IP_CMCC,regIpCmcc);
    }

    public void setRegIPCUCC(String regIpCucc) {
        prefs.put(KEY_REG_IP_CUCC,regIpCucc);
    }

    public void setRegPort(int regPort) {
        prefs.put(KEY_REG_PORT,regPort);
    }

    /**
     * The survey URL is stored as given, and until it is set getSurveyUrl returns an empty string.
     */
    public void setSurveyUrl(String surveyUrl) {
        prefs.put(KEY_SURVEY_URL,surveyUrl);
    }

    public void setUpdateIp(String updateIp) {
        prefs.put(KEY_UPDATE_IP, updateIp) ;
    }

    public void setUpdatePort(int updatePort) {
        prefs.put(KEY_UPDATE_PORT,updatePort) ;
    }

    public void setWebIp(String webIp) {
        prefs.put(KEY_WEB_IP, webIp) ;
    }

    public void setWebPort(int webPort) {
        prefs.put(KEY_WEB_PORT,webPort) ;
    }

}
