/*
 * Cancel-button handler attached by create(String). It forwards the click to the builder's
 * negative listener tagged BUTTON_NEGATIVE.
 */
package com.pelderio.smartvideophone.dadi.widget;

import android.content.DialogInterface;
import android.view.View;

class CustomDialog$Builder$4 implements View.OnClickListener {
    final CustomDialog$Builder builder;
    final CustomDialog dialog;

    CustomDialog$Builder$4(CustomDialog$Builder builder, CustomDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so setNegativeButton must have been called before
        // the user clicks.
        builder.negativeListener.onClick(this.dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
