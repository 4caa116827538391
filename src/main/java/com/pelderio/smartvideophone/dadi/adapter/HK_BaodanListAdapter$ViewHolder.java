/*
 * Holds the six views of one policy row, looked up once and then reused through the row's tag.
 */
package com.pelderio.smartvideophone.dadi.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class HK_BaodanListAdapter$ViewHolder {
    TextView policyNumber;
    TextView policyType;
    TextView titleText;
    TextView validityPeriod;
    ImageView imgCheck;
    RelativeLayout rlItem;
}
