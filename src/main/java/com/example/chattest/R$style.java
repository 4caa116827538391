/*
 * Integer ids for the base theme, app theme and audio dialog theme.
 */
package com.example.chattest;

public final class R$style {
    public static final int AppBaseTheme = 0x7f0e0005;
    public static final int AppTheme = 0x7f0e0006;
    public static final int Theme_AudioDialog = 0x7f0e0131;
}
