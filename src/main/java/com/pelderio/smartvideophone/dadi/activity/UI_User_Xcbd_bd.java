package com.pelderio.smartvideophone.dadi.activity;

import com.pelderio.smartvideophone.dadi.R;

import android.os.Bundle;
import android.view.Window;

/**
 * 新车上牌: the plate number of the bound new car's policy (USER_BDBD_INSURENO), with the driving
 * licence photos; signed in UI_User_Xcbd_qm.
 */
public class UI_User_Xcbd_bd extends UI_User_PolicyChange {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_user_xcbd_bd);
		mInit("新车上牌", "XSZ", UI_User_Xcbd_qm.class, "请输入新车的车牌号",
				new String[] {"vehicleLicenceCode"}, R.id.edt_xcbd_plate);
	}
}
