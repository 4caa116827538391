/*
 * Holds the single menu resource ID, passed to MenuInflater.inflate.
 */
package com.pelderio.smartvideophone.dadi;

public final class R$menu {

    public static final int main = 2131427328;
  }
