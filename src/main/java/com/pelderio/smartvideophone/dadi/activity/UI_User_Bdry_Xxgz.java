package com.pelderio.smartvideophone.dadi.activity;

import com.pelderio.smartvideophone.dadi.R;

import android.os.Bundle;
import android.view.Window;

/**
 * 人员信息修改: the insured's and the applicant's contact data of the policy USER_INSURE_NO, with
 * the id card photos; signed in UI_User_Bdry_qm.
 */
public class UI_User_Bdry_Xxgz extends UI_User_PolicyChange {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_user_bdry_xxgz);
		mInit("人员信息修改", "SFZ", UI_User_Bdry_qm.class, "请先修改人员信息",
				new String[] {"insurerName", "insuranerMobile", "insuranerEmail", "insuraneraddress",
						"applicantName", "applicantMobile", "applicantEmail"},
				R.id.edt_xxgz_beibao_name, R.id.edt_xxgz_beibao_phone, R.id.edt_xxgz_beibao_mail,
				R.id.edt_xxgz_beibao_addr, R.id.edt_xxgz_toubao_name, R.id.edt_xxgz_toubao_phone,
				R.id.edt_xxgz_toubao_mail);
	}
}
