/*
 * Shows insurance policies where some entries are section titles and the rest are rows with a
 * check image. getView binds either the title text or the policy fields. Tapping a row's check
 * image stores its position in m_select and calls notifyDataSetChanged, so every visible row
 * redraws its check state. updateListView swaps the data and clears the selection, and
 * mGetCurrentSelect reports the chosen position.
 */
package com.pelderio.smartvideophone.dadi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelderio.smartvideophone.dadi.R;
import com.pelderio.smartvideophone.dadi.bean.HK_PolicyAdapterInfo;

import java.util.List;

public class HK_BaodanListAdapter extends BaseAdapter {
	private Context mContext;
	
	/**
	 * Position of the chosen policy row, or -1 when none is chosen; it indexes the current list,
	 * so replacing the list clears it.
	 */
	int m_select = -1;
	
	private List<HK_PolicyAdapterInfo> list = null;
	public HK_BaodanListAdapter(Context mContext, List<HK_PolicyAdapterInfo> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void updateListView(List<HK_PolicyAdapterInfo> list){
		this.list = list;
		m_select = -1;
		notifyDataSetChanged();
	}	
	@Override
	public int getCount() {
		return this.list.size();
	}	
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}	
	@Override
	public long getItemId(int position) {
		return position;
	}	
	public int mGetCurrentSelect(){
		return m_select;
	}
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		HK_BaodanListAdapter$ViewHolder viewHolder = null;
		final HK_PolicyAdapterInfo mContent = list.get(position);
		
		if (view == null) {
			viewHolder = new HK_BaodanListAdapter$ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.contact_item, null);
			viewHolder.policyType= (TextView) view.findViewById(R.id.policyType);
			viewHolder.titleText = (TextView) view.findViewById(R.id.titleText);
			viewHolder.policyNumber = (TextView) view.findViewById(R.id.policyNumber);
			viewHolder.validityPeriod = (TextView) view.findViewById(R.id.validityPeriod);
			viewHolder.imgCheck = (ImageView) view.findViewById(R.id.imgCheck);
			viewHolder.rlItem = (RelativeLayout) view.findViewById(R.id.rlItem);
			
			view.setTag(viewHolder);
		} else {
			viewHolder = (HK_BaodanListAdapter$ViewHolder) view.getTag();
		}
		
		// Both branches set the visibility of rlItem and titleText, because a recycled row may
		// last have shown the other kind of entry.
		if (mContent.isTitle())
		{
			viewHolder.rlItem.setVisibility(View.GONE);
			viewHolder.titleText.setVisibility(View.VISIBLE);
			viewHolder.titleText.setText("请选择需要修改的交强险或商业险保单（"+mContent.getPolicyState()+"）");
			
		}else{
			viewHolder.rlItem.setVisibility(View.VISIBLE);
			viewHolder.titleText.setVisibility(View.GONE);
			
			// Only the row whose position equals m_select gets the selected drawable; every other
			// row is set back to the plain one, which also clears state left on recycled views.
			if (m_select == position)
				viewHolder.imgCheck.setBackgroundResource(R.drawable.t0020);
			else
				viewHolder.imgCheck.setBackgroundResource(R.drawable.t0019);
			
			viewHolder.validityPeriod.setText(mContent.getValidityPeriod());
			viewHolder.policyNumber.setText(mContent.getPolicyNumber());
			viewHolder.policyType.setText(mContent.getPolicyType());
			
			// A new listener is attached on each bind so it captures this call's position; tapping
			// row 3 sets m_select to 3, and the refresh draws row 3 as checked and the earlier
			// choice as unchecked.
			viewHolder.imgCheck.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					m_select = position;
					notifyDataSetChanged();//实时刷新当前界面
				}
			});
			
		}
		
		return view;
	}	
}
