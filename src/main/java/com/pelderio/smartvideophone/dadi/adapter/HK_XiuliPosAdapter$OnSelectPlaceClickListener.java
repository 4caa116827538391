/*
 * Callback receiving the position of the repair location row the user tapped.
 */
package com.pelderio.smartvideophone.dadi.adapter;

public interface HK_XiuliPosAdapter$OnSelectPlaceClickListener {
    void mOnItemClick(int position);
}
