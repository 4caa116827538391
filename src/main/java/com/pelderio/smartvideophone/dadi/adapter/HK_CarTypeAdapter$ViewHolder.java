/*
 * Caches the name view of one car type row and keeps a reference to the owning adapter.
 */
package com.pelderio.smartvideophone.dadi.adapter;

import android.widget.TextView;

class HK_CarTypeAdapter$ViewHolder {
    TextView tvName;

    final HK_CarTypeAdapter adapter;

    HK_CarTypeAdapter$ViewHolder(HK_CarTypeAdapter adapter) {
        this.adapter = adapter;
    }
}
