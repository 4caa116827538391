/*
 * Lists service locations, each row showing a name, a description and an address taken from one
 * note entry. getView recycles rows through a holder in the view tag and rebinds all four texts on
 * every call. mSetData swaps the list and refreshes the view itself. The selection index and click
 * callback fields are reached through their setter and getter.
 */
package com.pelderio.smartvideophone.dadi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelderio.smartvideophone.dadi.R;
import com.pelderio.smartvideophone.dadi.bean.HK_Service_Note_Info;

import java.util.ArrayList;
import java.util.List;

public class HK_ServicePlacePosAdapter extends BaseAdapter {
    private static final String TAG = "CaseListAdapter";
		
    private Context m_context;
	private LayoutInflater inflater;//视图容器
    private int m_select_index = -1;
	private List<HK_Service_Note_Info> list = new ArrayList<HK_Service_Note_Info>();//自定义适配数据集合
	private HK_ServicePlacePosAdapter$OnSelectPlaceClickListener clicklistener=null;
	//自定义的构造函数
	public HK_ServicePlacePosAdapter(Context context,List<HK_Service_Note_Info> list){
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
		HK_ServicePlacePosAdapter$ViewHolder viewHolder = null;
		
		if(convertView==null){
			//使用自定义的条目布局
			convertView = inflater.inflate(R.layout.hk_servert_place_pos_list_item, parent, false);
			//使用自定义的ViewHolder减少findView的次数
			viewHolder = new HK_ServicePlacePosAdapter$ViewHolder(this);
			//初始化组件
			viewHolder.State = (TextView) convertView.findViewById(R.id.State); //名称
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.place = (TextView) convertView.findViewById(R.id.tvPos);
			viewHolder.City= (TextView) convertView.findViewById(R.id.City);
			convertView.setTag(viewHolder);
		}else{
			//从缓存取出
			viewHolder=(HK_ServicePlacePosAdapter$ViewHolder) convertView.getTag();
		}
		
		// Views are filled across their field names: State gets the name, name gets the info text,
		// place gets the address, and City is blanked.
		HK_Service_Note_Info tempInfo = list.get(position);
	      
		// Prefixing with an empty string turns a null value into the text "null" instead of
		// passing null to setText.
		viewHolder.State.setText(""+tempInfo.getName());
		viewHolder.City.setText(""+"");
		viewHolder.name.setText(""+tempInfo.getInfo());
		viewHolder.place.setText(""+tempInfo.getAddress());
		
		return convertView;
	}
	
    public void mSetSelectPlaceClickListener( HK_ServicePlacePosAdapter$OnSelectPlaceClickListener listener )
    {
    	clicklistener = listener;
    }
    
    public int mGetSelectIndex(){
    	return m_select_index;
    }
    
    /**
     * Unlike the setters in the other adapters here, it refreshes at once and leaves
     * m_select_index unchanged.
     */
    public void mSetData(List<HK_Service_Note_Info> list){
    	this.list = list;
    	notifyDataSetChanged();
    }
    
}
