package com.pelderio.smartvideophone05.pushmsg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelderio.smartvideophone05.R;

import java.util.List;

/**
 * Lists message categories by name, with an icon and an unread count for each.
 */
public class HK_PushMessageComAdapter extends BaseAdapter {


    private List<String> msgcomlist;
    private Context m_context;
    public HK_PushMessageComAdapter(List<String> list,Context ctx)
    {
        this.msgcomlist = list;
        this.m_context = ctx;
    }
    @Override
    public int getCount() {

        // The list must be non-null; there is no null check here.
        return msgcomlist.size();
    }

    @Override
    public Object getItem(int position) {

        return msgcomlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        if( convertView==null )
        {
            view = (RelativeLayout)LayoutInflater.from( m_context ).inflate( R.layout.push_item_main, null );
        }else
        {
            view = convertView;
        }

        ImageView msgimage = (ImageView)view.findViewById( R.id.Img_com );
        TextView msgcom = (TextView)view.findViewById( R.id.msg_com );
        ImageView msgflg =(ImageView)view.findViewById(R.id.msg_com_tip);
        TextView com =(TextView)view.findViewById(R.id.msg_com_num);

        // Recycled rows may still show the previous row's badge, so it is hidden first and shown
        // again only when the count is nonzero.
        msgflg.setVisibility(View.GONE);
        com.setVisibility(View.GONE);

        String blockName = msgcomlist.get(position).toString();
        msgcom.setText(blockName);

        // Checks run in order. A name with both "系统" and "交警" gets com_class_2.
        if( blockName.contains("系统") || blockName.contains("汉德"))
        {
            msgimage.setImageResource(R.drawable.com_class_2);
        }
        else if( blockName.contains("交警") )
        {
            msgimage.setImageResource( R.drawable.com_class_3 );
        }
        else
        {
            msgimage.setImageResource(R.drawable.com_class_1);
        }


        // The database is opened and closed for every row, so each getView runs a count query.
        HK_PushMessageDB db = new HK_PushMessageDB(m_context);
        int num = db.mGetNoReadMessageNum(blockName);
        db.closeDB();
        if( num!=0 )
        {
            msgflg.setVisibility(View.VISIBLE);
            com.setVisibility(View.VISIBLE);
            com.setText(String.valueOf(num));
        }


        return view;
    }

    public void updatedata( List<String> list )
    {
        this.msgcomlist = list;
        notifyDataSetChanged();
    }
}
