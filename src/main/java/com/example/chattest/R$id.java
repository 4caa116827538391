/*
 * Integer ids for views and menu items, matched by name against ids declared in layouts and menus
 * and passed to lookups such as findViewById. TestActivity casts the view it finds under
 * layout_chat to ChatLayout. That id must therefore name a ChatLayout in the inflated layout, or
 * the cast fails at run time.
 */
package com.example.chattest;

public final class R$id {
    /**
     * action_settings also appears in R$string with a different value; the two belong to different
     * resource types and cannot stand in for each other.
     */
    public static final int action_settings = 0x7f08001d;
    public static final int button1 = 0x7f080047;
    public static final int button2 = 0x7f080048;
    public static final int button3 = 0x7f080049;
    public static final int checkBox1 = 0x7f08006c;
    public static final int fanhui_btn = 0x7f0800cb;
    public static final int filecount_textview = 0x7f0800cc;
    public static final int filename_textview = 0x7f0800cd;
    public static final int filephoto_imgview = 0x7f0800ce;
    public static final int gridView1 = 0x7f0800d6;
    /**
     * The six group_chat_ ids run consecutively from 0x7f0800d9 to 0x7f0800de, in alphabetical
     * order of their suffixes.
     */
    public static final int group_chat_audio = 0x7f0800d9;
    public static final int group_chat_audio_send = 0x7f0800da;
    public static final int group_chat_edit = 0x7f0800db;
    public static final int group_chat_photo = 0x7f0800dc;
    public static final int group_chat_plus = 0x7f0800dd;
    public static final int group_chat_text = 0x7f0800de;
    /**
     * Each recorder animation id has a _left twin one higher, a pairing the recorder_length and
     * recorder_time ids repeat further down.
     */
    public static final int id_recorder_anim = 0x7f0800e4;
    public static final int id_recorder_anim_left = 0x7f0800e5;
    public static final int id_recorder_dialog_icon = 0x7f0800e6;
    public static final int id_recorder_dialog_label = 0x7f0800e7;
    public static final int id_recorder_dialog_voice = 0x7f0800e8;
    public static final int imageView1 = 0x7f0800f5;
    public static final int image_left_layout = 0x7f080101;
    public static final int image_right_layout = 0x7f080102;
    public static final int item_icon = 0x7f08014f;
    public static final int item_icon_left = 0x7f080150;
    public static final int item_iv_chat_photo = 0x7f080152;
    public static final int layout_chat = 0x7f080168;
    public static final int layout_divider = 0x7f08016d;
    public static final int layout_footer = 0x7f08016e;
    public static final int layout_header = 0x7f08016f;
    /**
     * The left_ ids mirror the right_ ids below suffix for suffix (anim, icon, icon_image,
     * icon_text, img, layout, msg, relative, text, time), so every left-side id has a right-side
     * counterpart.
     */
    public static final int left_anim = 0x7f08017a;
    public static final int left_icon = 0x7f08017b;
    public static final int left_icon_image = 0x7f08017c;
    public static final int left_icon_text = 0x7f08017d;
    public static final int left_img = 0x7f08017e;
    public static final int left_layout = 0x7f08017f;
    public static final int left_msg = 0x7f080180;
    public static final int left_relative = 0x7f080181;
    public static final int left_text = 0x7f080182;
    public static final int left_time = 0x7f080183;
    /**
     * Default-style names such as listView1 and gridView1 come from the ids declared in layouts,
     * so renaming one means changing the layout that declares it as well.
     */
    public static final int listView1 = 0x7f08019f;
    public static final int picture = 0x7f0801e9;
    public static final int recorder_left_layout = 0x7f0801fe;
    public static final int recorder_length = 0x7f0801ff;
    public static final int recorder_length_left = 0x7f080200;
    public static final int recorder_right_layout = 0x7f080201;
    public static final int recorder_time = 0x7f080202;
    public static final int recorder_time_left = 0x7f080203;
    public static final int relativeLayout1 = 0x7f080217;
    public static final int relativeLayout2 = 0x7f080218;
    public static final int right_anim = 0x7f080220;
    public static final int right_icon = 0x7f080221;
    public static final int right_icon_image = 0x7f080222;
    public static final int right_icon_text = 0x7f080223;
    public static final int right_img = 0x7f080224;
    public static final int right_layout = 0x7f080225;
    public static final int right_msg = 0x7f080226;
    public static final int right_relative = 0x7f080227;
    public static final int right_text = 0x7f080229;
    public static final int right_time = 0x7f08022a;
    public static final int scrollview = 0x7f08023c;
    public static final int selected_image_layout = 0x7f08024a;
    public static final int startBtn = 0x7f080265;
    public static final int tev_kefu = 0x7f080272;
    public static final int tev_zhangsan = 0x7f080279;
    public static final int tv_test = 0x7f080306;
    public static final int tv_user_name = 0x7f08030b;
    /**
     * zoom_imageview has the highest id here, 0x7f080357, which is 2131231575 as a decimal int.
     */
    public static final int zoom_imageview = 0x7f080357;
}
