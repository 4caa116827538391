/*
 * Shows repair locations as single-choice rows with a check image. getView fills name, position
 * and distance, then draws the check by comparing the row's position with m_select_index. It also
 * gives the row container a click handler that records the position and forwards it to the
 * registered callback. mSetData replaces the list and clears the selection.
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
import com.pelderio.smartvideophone.dadi.bean.HK_XiuLiPos_Info;

import java.util.ArrayList;
import java.util.List;

public class HK_XiuliPosAdapter extends BaseAdapter {
    private static final String TAG = "CaseListAdapter";
		
    private Context m_context;
	private LayoutInflater inflater;//视图容器
    /**
     * Selected position, -1 for none; package-visible, so classes in this package can read or set
     * it directly.
     */
    int m_select_index = -1;
	private List<HK_XiuLiPos_Info> list = new ArrayList<HK_XiuLiPos_Info>();//自定义适配数据集合
	HK_XiuliPosAdapter$OnSelectPlaceClickListener clicklistener=null;
	//自定义的构造函数
	public HK_XiuliPosAdapter(Context context,List<HK_XiuLiPos_Info> list){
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
		HK_XiuliPosAdapter$ViewHolder viewHolder = null;
		
		if(convertView==null){
			//使用自定义的条目布局
			convertView = inflater.inflate(R.layout.hk_ecr_select_item, parent, false);
			//使用自定义的ViewHolder减少findView的次数
			viewHolder = new HK_XiuliPosAdapter$ViewHolder(this);
			//初始化组件
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			viewHolder.tvPos = (TextView) convertView.findViewById(R.id.tvPos);
			viewHolder.tvDistance= (TextView) convertView.findViewById(R.id.tvDistance);
			viewHolder.imgCheck = (ImageView) convertView.findViewById(R.id.imgCheck);
			viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
			convertView.setTag(viewHolder);
		}else{
			//从缓存取出
			viewHolder=(HK_XiuliPosAdapter$ViewHolder) convertView.getTag();
		}
		
		HK_XiuLiPos_Info tempInfo = list.get(position);
		
		viewHolder.tvName.setText(tempInfo.getCom());
		viewHolder.tvPos.setText(tempInfo.getPos());
		viewHolder.tvDistance.setText(tempInfo.getDistance());
		
		// Only the row whose position equals m_select_index gets the selected drawable; all others
		// are reset, since recycled rows keep their last background.
		if (position == m_select_index)
			viewHolder.imgCheck.setBackgroundResource(R.drawable.t0025);
		else
			viewHolder.imgCheck.setBackgroundResource(R.drawable.t0026);
	      
		// The handler does not refresh the adapter, so the check images change only on the next
		// rebind, for example when the callback calls notifyDataSetChanged; tapping row 2 makes
		// mGetSelectIndex return 2 at once.
		viewHolder.rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				m_select_index = position;
				if(clicklistener!=null){
					clicklistener.mOnItemClick(position);
				}
			}
		});
		
		return convertView;
	}
	
    public void mSetSelectPlaceClickListener( HK_XiuliPosAdapter$OnSelectPlaceClickListener listener )
    {
    	clicklistener = listener;
    }
    
    public int mGetSelectIndex(){
    	return m_select_index;
    }
    
    /**
     * Clears the selection because old positions do not point into the new list; the caller still
     * has to call notifyDataSetChanged.
     */
    public void mSetData(List<HK_XiuLiPos_Info> list){
    	this.list = list;
    	m_select_index = -1;
    }
    

}
