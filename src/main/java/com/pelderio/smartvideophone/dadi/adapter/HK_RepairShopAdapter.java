/*
 * Shows repair shops with their name, position text and distance, one shop per row. getView
 * inflates a row only when none is offered for reuse and caches its views in a holder kept in the
 * tag. It then fills the three texts from the item at that position. mSetData replaces the backing
 * list.
 */
package com.pelderio.smartvideophone.dadi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelderio.smartvideophone.dadi.R;
import com.pelderio.smartvideophone.dadi.bean.HK_XiuLiPos_Info;

import java.util.ArrayList;
import java.util.List;

//4S店
//修理厂
public class HK_RepairShopAdapter extends BaseAdapter {
    private static final String TAG = "CaseListAdapter";
		
    private Context m_context;
	private LayoutInflater inflater;//视图容器
	private List<HK_XiuLiPos_Info> list = new ArrayList<HK_XiuLiPos_Info>();//自定义适配数据集合
	
	//自定义的构造函数
	public HK_RepairShopAdapter(Context context,List<HK_XiuLiPos_Info> list){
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
		HK_RepairShopAdapter$ViewHolder viewHolder = null;
		
		if(convertView==null){
			//使用自定义的条目布局
			convertView = inflater.inflate(R.layout.hk_repair_shop_list_item, parent, false);
			//使用自定义的ViewHolder减少findView的次数
			viewHolder = new HK_RepairShopAdapter$ViewHolder(this);
			//初始化组件
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			viewHolder.tvPos = (TextView) convertView.findViewById(R.id.tvPos);
			viewHolder.tvDistance= (TextView) convertView.findViewById(R.id.tvDistance);
			// rl is cached with the other views, but no listener is attached to it here.
			viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
			convertView.setTag(viewHolder);
		}else{
			//从缓存取出
			viewHolder=(HK_RepairShopAdapter$ViewHolder) convertView.getTag();
		}
		
		// All three texts are set on every bind so a recycled row never keeps values from its
		// earlier position.
		HK_XiuLiPos_Info tempInfo = list.get(position);
		
		viewHolder.tvName.setText(tempInfo.getCom());
		viewHolder.tvPos.setText(tempInfo.getPos());
		viewHolder.tvDistance.setText(tempInfo.getDistance());
		           
		return convertView;
	}
	
    /**
     * Only replaces the reference: getCount sees the new size at once, but the caller must call
     * notifyDataSetChanged afterwards for visible rows to redraw.
     */
    public void mSetData(List<HK_XiuLiPos_Info> list){
    	this.list = list;
    }
    

}
