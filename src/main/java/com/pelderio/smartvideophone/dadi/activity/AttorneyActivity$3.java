/*
 * Positive-button handler for the confirmation dialog that mShowTipDlg builds; it dismisses the
 * dialog and takes no other action.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.content.DialogInterface;

class AttorneyActivity$3
  implements android.content.DialogInterface.OnClickListener
{
    final AttorneyActivity activity;

    AttorneyActivity$3(AttorneyActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
