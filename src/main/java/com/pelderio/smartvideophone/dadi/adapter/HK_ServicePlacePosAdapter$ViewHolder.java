/*
 * Caches four text views of one service location row, plus a reference to the adapter that built
 * it.
 */
package com.pelderio.smartvideophone.dadi.adapter;

import android.widget.TextView;

class HK_ServicePlacePosAdapter$ViewHolder {
    TextView name;

    TextView place;

    TextView State;

    TextView City;

    final HK_ServicePlacePosAdapter adapter;

    HK_ServicePlacePosAdapter$ViewHolder(HK_ServicePlacePosAdapter adapter) {
        this.adapter = adapter;
    }
}
