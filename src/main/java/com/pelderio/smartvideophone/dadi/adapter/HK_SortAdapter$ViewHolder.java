/*
 * Caches the name and index letter views of one sorted row.
 */
package com.pelderio.smartvideophone.dadi.adapter;

import android.widget.TextView;

final class HK_SortAdapter$ViewHolder {
    TextView tvName;

    TextView tvLetter;
}
