/*
 * Integer id for the single options menu resource, named main.
 */
package com.example.chattest;

public final class R$menu {
    public static final int main = 0x7f0b0000;
}
