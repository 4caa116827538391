/*
 * Binds HK_CaseInfo entries to case_list_item rows and reuses each row's views through a
 * ViewHolder kept in the row tag. Each bind fills in the case number, time and location, and sets
 * the protocol button and tip image from the status and a stored per-case value. It also attaches
 * buttons that open LossMoneyActivity or PingjiaActivity with that case's details.
 */
package com.pelderio.sunshine.caselist;

import com.pelderio.smartvideophone.dadi.R;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderio.smartvideophone.dadi.activity.LossMoneyActivity;
import com.pelderio.smartvideophone.dadi.activity.PingjiaActivity;
import com.pelderio.smartvideophone.dadi.bean.HK_CaseInfo;
import com.pelderio.smartvideophone05.utils.HK_SP_Base_Util;

import java.util.ArrayList;
import java.util.List;

public class CaseListAdapter extends BaseAdapter {

	private static final String TAG = "CaseListAdapter";
	private List<HK_CaseInfo> list = new ArrayList<HK_CaseInfo>();
	Context context;

	private LayoutInflater inflater;

	public CaseListAdapter(Context context, List<HK_CaseInfo> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Keeps the caller's list itself, so the caller's later changes appear after
		// notifyDataSetChanged.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a newly inflated row runs findViewById; a recycled row takes its holder from the
		// tag set below.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.case_list_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
			viewHolder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_time);
			viewHolder.tvLocation = (TextView) convertView
					.findViewById(R.id.tv_location);
			viewHolder.btnLoss = (Button) convertView
					.findViewById(R.id.btn_loss);
			viewHolder.btnProtocol = (Button) convertView
					.findViewById(R.id.btn_protocol);
			viewHolder.imgTip = (ImageView) convertView.findViewById(R.id.tip);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final HK_CaseInfo info = list.get(position);
		viewHolder.tvNum
				.setText(context.getString(R.string.case_num, info.getCasenum()));
		viewHolder.tvTime.setText(info.getTime());
		viewHolder.tvLocation.setText(info.getPos());
		// Status "9" hides both the protocol button and the tip; every other status shows the
		// button and sets the tip explicitly, so a recycled row never keeps the previous case's
		// visibility.
		if ("9".equals(info.getStatus())) {
			viewHolder.btnProtocol.setVisibility(View.GONE);
			viewHolder.imgTip.setVisibility(View.GONE);
		} else {
			viewHolder.btnProtocol.setVisibility(View.VISIBLE);
			HK_SP_Base_Util sputil = new HK_SP_Base_Util(context);
			// The tip shows only when the int stored under the case number plus "_TIP" equals 1;
			// for case "A1" the key is "A1_TIP", and a missing key reads as 0.
			int tip = sputil.mGetIntValue(info.getCasenum() + "_TIP", 0);
			if (tip == 1) {
				viewHolder.imgTip.setVisibility(View.VISIBLE);
			} else {
				viewHolder.imgTip.setVisibility(View.GONE);
			}
		}
		// Listeners are replaced on every bind, so a recycled row's buttons act on the case now at
		// this position, captured in the final info.
		viewHolder.btnLoss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, LossMoneyActivity.class);
				intent.putExtra("ANJIAN", info.getCasenum());
				intent.putExtra("TIME", info.getTime());
				intent.putExtra("LOCATION", info.getPos());
				intent.putExtra("CAR_NUM", info.getCarnum());
				intent.putExtra("TYPE", info.getType());
				context.startActivity(intent);
			}
		});
		viewHolder.btnProtocol.setOnClickListener(new View.OnClickListener() {
		   @Override
		   public void onClick(View v) {
			   Intent intent = new Intent();
			   intent.setClass(context, PingjiaActivity.class);
			   intent.putExtra("Case_No", info.getCasenum());
			   intent.putExtra("TIME", info.getTime());

			   context.startActivity(intent);
		   }
	   });
		return convertView;
	}

	/**
	 * Swaps the list reference only; the caller must call notifyDataSetChanged for the rows to
	 * change.
	 */
	public void mSetData(List<HK_CaseInfo> list) {
		this.list = list;
	}

	class ViewHolder {

		TextView tvNum;
		TextView tvTime;
		TextView tvLocation;
		Button btnLoss;
		Button btnProtocol;
		ImageView imgTip;
	}
}
