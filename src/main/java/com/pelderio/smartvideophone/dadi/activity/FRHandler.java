package com.pelderio.smartvideophone.dadi.activity;

/**
 * arg1 codes of Activity_Service_Online_Handler. 8, 23 and 360 are what the upload, download and
 * group-info threads post; the others are this screen's own (message-server packets, arg1 11, are
 * dispatched by HK_UI_MainMsgHandler).
 */
interface FRHandler {
    int LOCAL_PHOTO = 8, PARA_DOWNLOAD = 23, GROUP_INFOS = 360, PARA_OTHER = 361, SEND_DATA = 362, CASE_NUMBER = 363;
}
