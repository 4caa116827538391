/*
 * A TextView that always reports itself as focused, so TextView behaviour gated on focus, such as
 * marquee scrolling of ellipsized text, runs without the view holding real focus.
 */
package com.pelderio.smartvideophone.dadi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class mTextView extends TextView {
    public mTextView(Context context) {
        super(context);
    }

    public mTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public mTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isFocused() {
        return true; // 自定义认为永远是获取焦点
    }
}
