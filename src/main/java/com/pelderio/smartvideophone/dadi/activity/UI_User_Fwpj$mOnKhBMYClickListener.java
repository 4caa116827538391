/*
 * Handles a tap on the khty "bmy" button: it stores "02" in q_info_03, which the submit listener
 * sends as question3, and restyles both buttons of the khty pair.
 */
package com.pelderio.smartvideophone.dadi.activity;

import com.pelderio.smartvideophone.dadi.R;

import android.graphics.Color;
import android.view.View;

	public class UI_User_Fwpj$mOnKhBMYClickListener implements View.OnClickListener {
        final UI_User_Fwpj activity;

        public UI_User_Fwpj$mOnKhBMYClickListener(UI_User_Fwpj activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.q_info_03 = "02";
            // The tapped button gets text #3b88ee and drawable defalut_btn, and its partner gets
            // #545454 and highlight_btn; khty "my" applies the mirror image.
            activity.m_btn_khty_my.setTextColor(Color.parseColor("#545454"));
            activity.m_btn_khty_bmy.setTextColor(Color.parseColor("#3b88ee"));
            activity.m_btn_khty_my.setBackgroundResource(R.drawable.highlight_btn);
            activity.m_btn_khty_bmy.setBackgroundResource(R.drawable.defalut_btn);
        }
    }
