// Stand-in for the outside wheel date picker library (com.byl.datepicker.wheelview): the numbers min..max,
// each formatted (String.format) and followed by the label.
package com.byl.datepicker.wheelview.adapter;

import android.content.Context;

public class NumericWheelAdapter implements WheelViewAdapter {
    private final int mMin, mMax;
    private final String mFormat;
    private String mLabel = "";

    public NumericWheelAdapter(Context context, int min, int max) {
        this(context, min, max, null);
    }

    public NumericWheelAdapter(Context context, int min, int max, String format) {
        mMin = min;
        mMax = max;
        mFormat = format;
    }

    public void setLabel(String label) {
        mLabel = label == null ? "" : label;
    }

    @Override
    public int getItemsCount() {
        return mMax - mMin + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        int v = mMin + index;
        return (mFormat != null ? String.format(mFormat, v) : Integer.toString(v)) + mLabel;
    }
}
