/*
 * Callback type receiving the list position of a selected place row.
 */
package com.pelderio.smartvideophone.dadi.adapter;

public interface HK_PlaceAdapter$OnSelectPlaceClickListener {
    void mOnItemClick(int position);
}
