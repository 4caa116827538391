/*
 * Caches the name, position, distance and container views of one repair shop row, along with the
 * adapter that built it.
 */
package com.pelderio.smartvideophone.dadi.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class HK_RepairShopAdapter$ViewHolder {
    TextView tvName;

    TextView tvPos;

    TextView tvDistance;

    RelativeLayout rl;

    final HK_RepairShopAdapter adapter;

    HK_RepairShopAdapter$ViewHolder(HK_RepairShopAdapter adapter) {
        this.adapter = adapter;
    }
}
