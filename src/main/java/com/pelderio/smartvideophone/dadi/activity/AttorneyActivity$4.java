/*
 * Negative-button handler for the confirmation dialog that mShowTipDlg builds; like the positive
 * button, it only dismisses the dialog.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.content.DialogInterface;

class AttorneyActivity$4
  implements android.content.DialogInterface.OnClickListener
{
    final AttorneyActivity activity;

    AttorneyActivity$4(AttorneyActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
