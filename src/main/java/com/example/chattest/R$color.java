/*
 * Integer ids for color resources, one compile-time constant per name, inlined wherever code reads
 * them.
 */
package com.example.chattest;

public final class R$color {
    public static final int bule_overlay = 0x7f050025;
    public static final int chat_tools_bg = 0x7f05002a;
    public static final int none_color = 0x7f05004a;
    public static final int red = 0x7f050057;
    public static final int translucence = 0x7f050069;
}
