/*
 * Caches the name, position, distance, check image and clickable container views of one repair
 * location row, plus the adapter that built it.
 */
package com.pelderio.smartvideophone.dadi.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class HK_XiuliPosAdapter$ViewHolder {
    TextView tvName;

    TextView tvPos;

    TextView tvDistance;

    ImageView imgCheck;

    RelativeLayout rl;

    final HK_XiuliPosAdapter adapter;

    HK_XiuliPosAdapter$ViewHolder(HK_XiuliPosAdapter adapter) {
        this.adapter = adapter;
    }
}
