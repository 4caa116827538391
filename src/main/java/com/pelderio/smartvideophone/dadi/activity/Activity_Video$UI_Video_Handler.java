/*
 * Routes messages for the video screen to Activity_Video. handleMessage first passes the message
 * to HK_UI_MainMsgHandler, then switches on arg1 and calls the matching activity method with arg2
 * or obj. The overridden mPara callbacks forward to the activity in the same way. The activity is
 * held only through a WeakReference, so every method that acts on it fetches it first and does
 * nothing when it is null.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.app.Activity;
import android.os.Message;

import com.example.chattest.bean.Group;
import com.example.chattest.database.MyDatabaseHelper;
import com.pelderio.smartvideophone05.audio.HK_Audio_Tool;
import com.pelderio.smartvideophone05.threads.HK_StoreRecdFileThread;

import java.lang.ref.WeakReference;

import lib.pelderio.smartvideophone.pkg.handler.HK_UI_MainMsgHandler;

/**
 * 视频界面的消息Handler
 */
public class Activity_Video$UI_Video_Handler extends HK_UI_MainMsgHandler {
    /**
     * A weak reference does not keep a finished activity reachable. get() returns null once the
     * activity has been collected.
     */
    WeakReference<Activity> activityRef;

    public Activity_Video$UI_Video_Handler(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * 按 arg1 分发界面消息
     */
    @Override
    public void handleMessage(Message message) {
        // The base handler receives every message first; the arg1 switch below runs after it.
        super.handleMessage(message);
        // The cast assumes the activity given to the constructor is an Activity_Video; any other
        // type throws ClassCastException here.
        final Activity_Video activity_Video = (Activity_Video) this.activityRef.get();
        if (activity_Video != null) {
            // arg1 selects the action and arg2 or obj carries its data. Codes without a case are
            // ignored.
            switch (message.arg1) {
                case 8:
                    activity_Video.mParaLocalPhoto(message.arg2);
                    return;
                case 98:
                    activity_Video.mParaWebCaseStatus((String) message.obj);
                    return;
                case 99:
                    activity_Video.mResumePhone((String) message.obj);
                    return;
                case 125:
                    activity_Video.mParaUploadPhoto(message.arg2, message.obj);
                    return;
                case 226:
                    activity_Video.mParaNetStatus(message.arg2);
                    return;
                case 227:
                    activity_Video.handleAudio(message.arg2);
                    return;
                case 317:
                    activity_Video.mParaUploadVideo(message.arg2, message.obj);
                    return;
                case 360:
                    // Group info arrives as a string in obj. A null or empty string is ignored.
                    String str = (String) message.obj;
                    if (str != null && !str.isEmpty()) {
                        Group mGetGroupInfos = activity_Video.mGetGroupInfos(str);
                        // Only a reply whose success field equals "true" is used; calling equals
                        // on the literal also tolerates a null success value.
                        if ("true".equals(mGetGroupInfos.getSuccess())) {
                            MyDatabaseHelper instance = MyDatabaseHelper.getInstance(activity_Video.getApplicationContext());
                            // With a group id of 0 nothing is stored and groupId keeps its old
                            // value. Otherwise the id is set on the activity, and the group and
                            // its members are inserted into the database.
                            if (mGetGroupInfos.getGroupId() != 0) {
                                activity_Video.groupId = mGetGroupInfos.getGroupId();
                                instance.insertGroup(mGetGroupInfos);
                                instance.insertMember(mGetGroupInfos);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override // lib.pelderio.smartvideophone.pkg.handler.HK_UI_MainMsgHandler
    public void mParaDefault(int type, int para, String str) {
        Activity_Video activity_Video = (Activity_Video) this.activityRef.get();
        if (activity_Video != null) {
            // Type 501 shows str as a message. Every other type goes to mParaOther with the same
            // text.
            if (type == 501) {
                activity_Video.mShowMsg(str);
            } else {
                activity_Video.mParaOther(type, str);
            }
        }
    }

    /**
     * GPS and keep-alive callbacks take no action on this screen.
     */
    @Override // lib.pelderio.smartvideophone.pkg.handler.HK_UI_MainMsgHandler
    public void mParaGps(int type, int para, String str) {
    }

    @Override // lib.pelderio.smartvideophone.pkg.handler.HK_UI_MainMsgHandler
    public void mParaKeepAlive(int type, int para, String str) {
    }

    @Override // lib.pelderio.smartvideophone.pkg.handler.HK_UI_MainMsgHandler
    public void mParaStartAudio(int type, int para, String str) {
        Activity_Video activity_Video = (Activity_Video) this.activityRef.get();
        if (activity_Video != null) {
            activity_Video.mStartVoiceFun(str);
        }
    }

    @Override // lib.pelderio.smartvideophone.pkg.handler.HK_UI_MainMsgHandler
    public void mParaStartVideo(int type, int para, String str) {
        Activity_Video activity_Video = (Activity_Video) this.activityRef.get();
        if (activity_Video != null) {
            activity_Video.mStartRealVideo();
        }
    }

    @Override // lib.pelderio.smartvideophone.pkg.handler.HK_UI_MainMsgHandler
    public void mParaStopAudio(int type, int para, String str) {
        Activity_Video activity_Video = (Activity_Video) this.activityRef.get();
        if (activity_Video != null) {
            // Local talk is stopped before the reply goes out. The reply is str with "200#" in
            // front.
            HK_Audio_Tool.getInstance().mStopIlbcTalk();
            activity_Video.mSendData(false, (byte) 23, "200#" + str, "");
        }
    }

    @Override // lib.pelderio.smartvideophone.pkg.handler.HK_UI_MainMsgHandler
    public void mParaStopVideo(int type, int para, String str) {
        Activity_Video activity_Video = (Activity_Video) this.activityRef.get();
        if (activity_Video != null) {
            // The static store-file flag is shared with HK_StoreRecdFileThread. It is cleared
            // before the activity stops real-time video with str.
            HK_StoreRecdFileThread.m_bStoreFileFlag = false;
            activity_Video.mStopRealVideo(str);
        }
    }

    @Override // lib.pelderio.smartvideophone.pkg.handler.HK_UI_MainMsgHandler
    public void mParaTranferMsgByAudio(int type, int para, String str) {
        Activity_Video activity_Video = (Activity_Video) this.activityRef.get();
        if (activity_Video != null) {
            activity_Video.mParaSelfPara(str);
        }
    }

    @Override // lib.pelderio.smartvideophone.pkg.handler.HK_UI_MainMsgHandler
    public void mParaTranferMsgByDev(int type, int para, String str) {
        Activity_Video activity_Video = (Activity_Video) this.activityRef.get();
        if (activity_Video != null) {
            activity_Video.mParaTranferMsgByDev(type, str);
        }
    }

    @Override // lib.pelderio.smartvideophone.pkg.handler.HK_UI_MainMsgHandler
    public void mParaUserLog(int type, int para, String str) {
        Activity_Video activity_Video = (Activity_Video) this.activityRef.get();
        if (activity_Video != null) {
            // str_shebei is reloaded from preferences so that the online message uses the current
            // value.
            activity_Video.str_shebei = activity_Video.appPrefs.getWebDev();
            // The online message is sent only while isSendupline is false. mOnPhoneOnlineSent runs
            // only when mSendData reports success, so a failed send does not call it.
            if (!activity_Video.isSendupline
                    && activity_Video.mSendData(false, (byte) 26, activity_Video.str_shebei + "#phoneonline#" + activity_Video.m_username, "")) {
                activity_Video.mOnPhoneOnlineSent();
            }
            // infos for "0" are deleted whether or not the message was sent, and any exception
            // from the deletion is ignored.
            try {
                activity_Video.dbHelper.deleteInfos("0");
            } catch (NullPointerException e) {
            } catch (Exception e2) {
            }
        }
    }

    @Override // lib.pelderio.smartvideophone.pkg.handler.HK_UI_MainMsgHandler
    public void mParaXml(int type, int para, String str) {
        final Activity_Video activity_Video = (Activity_Video) this.activityRef.get();
        if (activity_Video != null) {
            // Shows a notice that the case survey is complete, then closes the video screen.
            activity_Video.mShowMsg("您的案件已经查勘完成，请退出视频界面");
            activity_Video.mCloseVideoActivity();
        }
    }
}
