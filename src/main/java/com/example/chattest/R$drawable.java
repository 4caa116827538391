/*
 * Integer ids for drawable resources, referred to by name in code that sets images and
 * backgrounds. Values rise as names rise alphabetically, from aa at 0x7f070000 to voice_to_short.
 * Each field is a static final int, so Java copies its value into any class that reads it. A
 * changed value here only takes effect once those classes are recompiled.
 */
package com.example.chattest;

public final class R$drawable {
    /**
     * 0x7f070000 is 2131165184 as a decimal int; every value here stays below 0x80000000, so none
     * is negative.
     */
    public static final int aa = 0x7f070000;
    /**
     * This base name and its _normal and _pressed variants take three consecutive ids; the same
     * triple recurs for camera_btn, dadianhua, huatong, quit_camera and tupian.
     */
    public static final int activity_service_online_btn_fasong = 0x7f070075;
    public static final int activity_service_online_btn_fasong_normal = 0x7f070076;
    public static final int activity_service_online_btn_fasong_pressed = 0x7f070077;
    public static final int activity_service_online_btn_jianpan = 0x7f070078;
    public static final int activity_service_online_btn_voice = 0x7f07007c;
    public static final int activity_service_online_img_more = 0x7f070083;
    public static final int adj = 0x7f07008e;
    public static final int adj_left = 0x7f07008f;
    public static final int bubble = 0x7f0700c0;
    public static final int bubbleself = 0x7f0700c1;
    public static final int camera_btn = 0x7f0700c4;
    public static final int camera_btn_normal = 0x7f0700c5;
    public static final int camera_btn_pressed = 0x7f0700c6;
    public static final int camera_right_bar = 0x7f0700cd;
    public static final int cancel = 0x7f0700ce;
    public static final int dadianhua = 0x7f0700ef;
    public static final int dadianhua_normal = 0x7f0700f0;
    public static final int dadianhua_pressed = 0x7f0700f1;
    public static final int dialog_loading_bg = 0x7f0700f5;
    public static final int edittext_background = 0x7f070103;
    public static final int fanhui = 0x7f070104;
    public static final int flashclose = 0x7f070106;
    public static final int flashopen = 0x7f070108;
    public static final int huatong = 0x7f070120;
    public static final int huatong_normal = 0x7f070121;
    public static final int huatong_pressed = 0x7f070122;
    public static final int ic_launcher = 0x7f070148;
    public static final int icon_phone = 0x7f070158;
    public static final int imgbg = 0x7f070172;
    public static final int left_person = 0x7f070175;
    public static final int liaotiankuangbeijing = 0x7f070177;
    public static final int mark = 0x7f070192;
    public static final int mycaselistview_border = 0x7f070196;
    /**
     * play_anim and play_anim_left are adjacent ids, and the v_anim entries below pair up the same
     * way.
     */
    public static final int play_anim = 0x7f0701c0;
    public static final int play_anim_left = 0x7f0701c1;
    public static final int public_info_normal = 0x7f0701d4;
    public static final int public_info_paishemoxing = 0x7f0701d5;
    public static final int public_info_pressed = 0x7f0701d6;
    public static final int quit_camera = 0x7f0701da;
    public static final int quit_camera_normal = 0x7f0701db;
    public static final int quit_camera_pressed = 0x7f0701dc;
    public static final int recorder = 0x7f0701e1;
    public static final int right_person = 0x7f0701e5;
    public static final int send_btn = 0x7f0701eb;
    public static final int tbug = 0x7f070200;
    public static final int tupian = 0x7f070208;
    public static final int tupian_normal = 0x7f070209;
    public static final int tupian_pressed = 0x7f07020a;
    /**
     * v1 to v7 take seven consecutive ids, 0x7f070235 through 0x7f07023b, with no other drawable
     * between them.
     */
    public static final int v1 = 0x7f070235;
    public static final int v2 = 0x7f070236;
    public static final int v3 = 0x7f070237;
    public static final int v4 = 0x7f070238;
    public static final int v5 = 0x7f070239;
    public static final int v6 = 0x7f07023a;
    public static final int v7 = 0x7f07023b;
    /**
     * Each v_animN is followed directly by its v_animN_left, giving six ids from 0x7f07023c to
     * 0x7f070241.
     */
    public static final int v_anim1 = 0x7f07023c;
    public static final int v_anim1_left = 0x7f07023d;
    public static final int v_anim2 = 0x7f07023e;
    public static final int v_anim2_left = 0x7f07023f;
    public static final int v_anim3 = 0x7f070240;
    public static final int v_anim3_left = 0x7f070241;
    public static final int voice_to_short = 0x7f07024a;
}
