/*
 * Shows a plain list of strings, one per row, each in the name text of an inflated row layout;
 * rows are recycled through a holder stored in the view tag.
 */
package com.pelderio.smartvideophone.dadi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelderio.smartvideophone.dadi.R;

import java.util.ArrayList;
import java.util.List;

public class HK_CarTypeAdapter extends BaseAdapter {
    private static final String TAG = "CaseListAdapter";

	private LayoutInflater inflater;//视图容器
	private List<String> list = new ArrayList<String>();//自定义适配数据集合


	//自定义的构造函数
	private Context m_context;
	public HK_CarTypeAdapter(Context context,List<String> list){
		m_context = context;
		inflater = LayoutInflater.from(context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		HK_CarTypeAdapter$ViewHolder viewHolder = null;
		
		// A new row is inflated only when the list offers no view to recycle; inflating against
		// parent without attaching keeps the layout's own size parameters.
		if(convertView==null){
			//使用自定义的条目布局
			convertView = inflater.inflate(R.layout.hk_cartype_item, parent, false);
			//使用自定义的ViewHolder减少findView的次数
			viewHolder = new HK_CarTypeAdapter$ViewHolder(this);
			//初始化组件
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_cartype_name);

			convertView.setTag(viewHolder);
		}else{
			//从缓存取出
			viewHolder=(HK_CarTypeAdapter$ViewHolder) convertView.getTag();
		}
	      
		// Set on every bind, since a recycled row still shows the text of the position it last
		// displayed.
		viewHolder.tvName.setText(list.get(position));

		return convertView;
	}

}
