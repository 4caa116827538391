/*
 * Integer ids for layout resources, each naming an XML layout that code inflates or passes to
 * setContentView; the test screen sets activity_test. Text and audio message items come in left
 * and right variants. image_msg_item, recorder_msg_item and text_msg_item form a separate set
 * ending in _msg_item.
 */
package com.example.chattest;

public final class R$layout {
    public static final int activity_openactivity = 0x7f0a002c;
    public static final int activity_test = 0x7f0a0036;
    public static final int dialog_picture = 0x7f0a003f;
    public static final int dialog_recorder = 0x7f0a0041;
    public static final int image_msg_item = 0x7f0a004b;
    public static final int imgfileadapter = 0x7f0a004c;
    public static final int imgfilelist = 0x7f0a004d;
    public static final int imgsitem = 0x7f0a004e;
    public static final int item_chat = 0x7f0a0054;
    public static final int item_chat_photo = 0x7f0a0055;
    public static final int item_left_audio = 0x7f0a005a;
    public static final int item_left_text = 0x7f0a005b;
    public static final int item_right_audio = 0x7f0a0066;
    public static final int item_right_text = 0x7f0a0067;
    public static final int layout_chat_room = 0x7f0a006a;
    public static final int photogrally = 0x7f0a007e;
    public static final int picture_activity_layout = 0x7f0a007f;
    public static final int recorder_msg_item = 0x7f0a0081;
    public static final int text_msg_item = 0x7f0a0088;
}
