/*
 * Handles the OK button on the photo preview. It returns result code 101 with the photo type and
 * file path to the caller, resets the stored recognition flag for the current document side, and
 * closes the activity.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.content.Intent;
import android.view.View;

import com.pelderio.smartvideophone05.utils.HK_SP_Base_Util;

class UI_OCR_Photo$mOKClickListener implements View.OnClickListener {
    final UI_OCR_Photo activity;

    UI_OCR_Photo$mOKClickListener(UI_OCR_Photo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("PHOTO_TYPE", this.activity.m_strOcr_type);
        intent.putExtra("PHOTO_PATH", this.activity.m_strOcr_FilePath);
        this.activity.setResult(101, intent);
        HK_SP_Base_Util mSP = new HK_SP_Base_Util(this.activity.getApplicationContext());
        // Only types 2, 3 and 4 have a flag. mParaBaodanBangDingInfos sets the same flag to true
        // after a successful recognition, so confirming here sets it back to false. Type 1 stores
        // nothing.
        if ("2".equals(this.activity.m_strOcr_type)) {
            mSP.mStoreBooleanValue("PHOTO_OCR_XSZ_ZM_FLAG", false);
        } else if ("3".equals(this.activity.m_strOcr_type)) {
            mSP.mStoreBooleanValue("PHOTO_OCR_SFZ_FM_FLAG", false);
        } else if ("4".equals(this.activity.m_strOcr_type)) {
            mSP.mStoreBooleanValue("PHOTO_OCR_XSZ_FM_FLAG", false);
        }
        this.activity.finish();
    }
}
