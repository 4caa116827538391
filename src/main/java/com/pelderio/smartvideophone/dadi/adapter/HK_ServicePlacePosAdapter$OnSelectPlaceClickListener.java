/*
 * Callback type receiving the list position of a selected service location row.
 */
package com.pelderio.smartvideophone.dadi.adapter;

public interface HK_ServicePlacePosAdapter$OnSelectPlaceClickListener {
    void mOnItemClick(int position);
}
