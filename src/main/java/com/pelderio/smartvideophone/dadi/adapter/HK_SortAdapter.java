/*
 * Shows a sorted list of names in which some rows also display their index letter above the name.
 * getView reuses rows through a holder in the view tag and lets each model's isVisible flag decide
 * whether the letter appears. updateListView replaces the list and refreshes.
 */
package com.pelderio.smartvideophone.dadi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelderio.smartvideophone.dadi.R;
import com.pelderio.smartvideophone.dadi.bean.HK_SortModel;

import java.util.List;

public class HK_SortAdapter extends BaseAdapter {
	private Context mContext;
	
	private List<HK_SortModel> list = null;
	
	public HK_SortAdapter(Context mContext, List<HK_SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * @param list
	 */
	public void updateListView(List<HK_SortModel> list){
		this.list = list;
		notifyDataSetChanged();
	}
	
	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		HK_SortAdapter$ViewHolder viewHolder = null;
		// Fetched before any view setup, so a position outside the list throws here.
		final HK_SortModel mContent = list.get(position);
		
		if (view == null) {
			viewHolder = new HK_SortAdapter$ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.hk_whlist_item, null);
			viewHolder.tvName= (TextView) view.findViewById(R.id.tv_city_name);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.tvLetter);
			view.setTag(viewHolder);
		} else {
			viewHolder = (HK_SortAdapter$ViewHolder) view.getTag();
		}

		// The letter view is hidden explicitly in the else branch because a recycled row may have
		// shown a letter for its previous position.
		if (mContent.isVisible()) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		}else{
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		
		// Reads the same entry as mContent.
		viewHolder.tvName.setText(this.list.get(position).getName());
			
		return view;
	}	
}
