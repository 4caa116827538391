/*
 * Integer ids for the two activity margin dimension resources.
 */
package com.example.chattest;

public final class R$dimen {
    public static final int activity_horizontal_margin = 0x7f06004a;
    public static final int activity_vertical_margin = 0x7f06004b;
}
