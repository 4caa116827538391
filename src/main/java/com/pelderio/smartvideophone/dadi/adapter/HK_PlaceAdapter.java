/*
 * Lists places by name, inflating rows only when none can be recycled and caching each row's name
 * view in its tag. Besides the usual adapter methods it keeps a selection index and a click
 * callback that callers can set and read. mSetData swaps the data and resets the selection to -1.
 */
package com.pelderio.smartvideophone.dadi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelderio.smartvideophone.dadi.R;
import com.pelderio.smartvideophone.dadi.bean.HK_PlaceInfo;

import java.util.ArrayList;
import java.util.List;

public class HK_PlaceAdapter extends BaseAdapter {
    private static final String TAG = "CaseListAdapter";
		
    private Context m_context;
	private LayoutInflater inflater;//视图容器
    /**
     * -1 means no place is selected.
     */
    private int m_select_index = -1;
	private List<HK_PlaceInfo> list = new ArrayList<HK_PlaceInfo>();//自定义适配数据集合
	/**
	 * Holds the callback given to mSetSelectPlaceClickListener; null until one is set.
	 */
	private HK_PlaceAdapter$OnSelectPlaceClickListener clicklistener=null;
	//自定义的构造函数
	public HK_PlaceAdapter(Context context,List<HK_PlaceInfo> list){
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		HK_PlaceAdapter$ViewHolder viewHolder = null;
		
		if(convertView==null){
			//使用自定义的条目布局
			convertView = inflater.inflate(R.layout.hk_place_list_item, parent, false);
			//使用自定义的ViewHolder减少findView的次数
			viewHolder = new HK_PlaceAdapter$ViewHolder(this);
			//初始化组件
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			convertView.setTag(viewHolder);
		}else{
			//从缓存取出
			viewHolder=(HK_PlaceAdapter$ViewHolder) convertView.getTag();
		}
		
		HK_PlaceInfo tempInfo = list.get(position);
	      
		viewHolder.tvName.setText(tempInfo.getPlace());
		
		return convertView;
	}
	
    public void mSetSelectPlaceClickListener( HK_PlaceAdapter$OnSelectPlaceClickListener listener )
    {
    	clicklistener = listener;
    }
    
    public int mGetSelectIndex(){
    	return m_select_index;
    }
    
    /**
     * Does not call notifyDataSetChanged, so the caller must do so afterwards for the list view to
     * show the new data.
     */
    public void mSetData(List<HK_PlaceInfo> list){
    	this.list = list;
    	m_select_index = -1;
    }
    

}
