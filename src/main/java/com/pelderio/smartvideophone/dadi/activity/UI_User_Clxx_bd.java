package com.pelderio.smartvideophone.dadi.activity;

import com.pelderio.smartvideophone.dadi.R;

import android.os.Bundle;
import android.view.Window;

/**
 * 车辆信息修改: engine and frame number and the owner's contact data of the policy USER_INSURE_NO,
 * with the driving licence photos; signed in UI_User_Xcbd_qm.
 */
public class UI_User_Clxx_bd extends UI_User_PolicyChange {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_user_clxx_bd);
		mInit("车辆信息修改", "XSZ", UI_User_Xcbd_qm.class, "请先修改车辆信息",
				new String[] {"engineNo", "vehicleFrameNo", "vehicleOwnerName", "vehicleOwnerMobile", "vehicleOwneEmail"},
				R.id.edt_clxx_engine, R.id.edt_clxx_frame, R.id.edt_clxx_owner_name, R.id.edt_clxx_owner_phone,
				R.id.edt_clxx_owner_mail);
	}
}
