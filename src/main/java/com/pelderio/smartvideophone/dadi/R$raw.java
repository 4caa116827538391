/*
 * Holds one raw resource ID, read as a stream through Resources.openRawResource.
 */
package com.pelderio.smartvideophone.dadi;

public final class R$raw {
	public static final int photo_failed_tip = 0x7f0c0000;
}
