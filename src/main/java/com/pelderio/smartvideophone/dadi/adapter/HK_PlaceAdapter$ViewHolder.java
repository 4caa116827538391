/*
 * Caches the name view of one place row plus the adapter that created it.
 */
package com.pelderio.smartvideophone.dadi.adapter;

import android.widget.TextView;

class HK_PlaceAdapter$ViewHolder {
    TextView tvName;

    final HK_PlaceAdapter adapter;

    HK_PlaceAdapter$ViewHolder(HK_PlaceAdapter adapter) {
        this.adapter = adapter;
    }
}
