/*
 * Integer ids for string resources referred to by name in code and layouts; the five str_ ids run
 * consecutively from 0x7f0d006c to 0x7f0d0070.
 */
package com.example.chattest;

public final class R$string {
    public static final int action_settings = 0x7f0d0022;
    public static final int app_name = 0x7f0d0024;
    public static final int chat_hint = 0x7f0d002a;
    public static final int hello_world = 0x7f0d0035;
    public static final int send = 0x7f0d005f;
    public static final int str_dialog_recording = 0x7f0d006c;
    public static final int str_recorder_normal = 0x7f0d006d;
    public static final int str_recorder_recording = 0x7f0d006e;
    public static final int str_recorder_want_cancel = 0x7f0d006f;
    public static final int str_too_short = 0x7f0d0070;
}
