package com.pelderio.smartvideophone05.pushmsg;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone05.R;

import java.util.List;

import lib.pelderio.smartvideophone.pkg.zlistview.BaseSwipeAdapter;
import lib.pelderio.smartvideophone.pkg.zlistview.DragEdge;
import lib.pelderio.smartvideophone.pkg.zlistview.ShowMode;
import lib.pelderio.smartvideophone.pkg.zlistview.SimpleSwipeListener;
import lib.pelderio.smartvideophone.pkg.zlistview.ZSwipeItem;

/**
 * Swipe-to-delete list of push messages. The list passed in is held, not copied, so deletions also
 * remove items from the caller's list.
 */
public class HK_PushDeleteViewAdapter extends BaseSwipeAdapter {

    Activity m_context;
    List<HK_PushMessage> m_msglist;
    public HK_PushDeleteViewAdapter()
    {}
    public HK_PushDeleteViewAdapter( Activity context,List<HK_PushMessage> msglist)
    {
        this.m_context = context;
        this.m_msglist = msglist;
    }
    /**
     * The no-argument constructor leaves the list null. Counts then read 0, but fillValues needs a
     * list.
     */
    @Override
    public int getCount() {

        return m_msglist!=null? m_msglist.size():0;
    }

    @Override
    public Object getItem(int position) {
        return m_msglist!=null?m_msglist.get(position):null;
    }

    /**
     * Ids are positions, so they change after a delete.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public void fillValues(final int position, View convertView) {
        ZSwipeItem sitem = (ZSwipeItem)convertView.findViewById( R.id.swipe );
        LinearLayout llitem = (LinearLayout)convertView.findViewById(R.id.item_del);

        // message is captured at fill time, so a click deletes that object even if positions shift
        // later.
        final HK_PushMessage message = m_msglist.get(position);
        ImageView iv = (ImageView)convertView.findViewById(R.id.msg_img);
        TextView tvdate = (TextView)convertView.findViewById(R.id.msg_time);
        TextView tvtag = (TextView)convertView.findViewById(R.id.msg_tag);
        tvdate.setText( message.getDate() );
        tvdate.setVisibility( View.VISIBLE );
        iv.setBackgroundResource(R.drawable.com_class_1);
        tvtag.setText(message.getMsgtag() );

        //下拉模式
        sitem.setShowMode(ShowMode.LayDown);
        //配置下滑抽屉菜单
        sitem.setDragEdge(DragEdge.Right);
        //配置菜单的打开关闭 和 手势释放的监听事件
        final ZSwipeItem sitemzz = sitem;
        int[] posHolder = (int[]) sitem.getTag(R.id.swipe);
        if (posHolder == null) {
            posHolder = new int[1];
            sitem.setTag(R.id.swipe, posHolder);
            final int[] pos = posHolder;
            sitem.addSwipeListener(new SimpleSwipeListener(){

                @Override
                public void onClose(ZSwipeItem swipelayout) {
                    Log.d("BaseSwipeAdapter","关闭:"+pos[0]);
                }

                @Override
                public void onStartClose(ZSwipeItem swipelayout) {
                    Log.d("BaseSwipeAdapter","准备关闭:"+pos[0]);
                }

                @Override
                public void onStartOpen(ZSwipeItem swipelayout) {
                    Log.d("BaseSwipeAdapter","准备打开:"+pos[0]);
                }

                @Override
                public void onOpen(ZSwipeItem swipelayout) {
                    Log.d("BaseSwipeAdapter","打开:"+pos[0]);
                }

                @Override
                public void onUpdate(ZSwipeItem swipelayout, int leftoffset,
                                     int topoffset) {
                    Log.d("BaseSwipeAdapter","位置更新");
                }

                @Override
                public void onHandRelease(ZSwipeItem swipelayout, float xvel,
                                          float yvel) {
                    Log.d("BaseSwipeAdapter","手势释放");
                }
            });
        }
        posHolder[0] = position;

        // A delete removes the message from the database and the list, refreshes the view, then
        // closes the open swipe item.
        llitem.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowMsg("删除");
                HK_PushMessageDB m_pushdb = new HK_PushMessageDB(m_context);
                m_pushdb.delPushMessage( message );
                m_msglist.remove( message );
                notifyDataSetChanged();
                sitemzz.close();
            }
        });
    }

    @Override
    public View generateView(int position, ViewGroup parent) {

        return m_context.getLayoutInflater().inflate(R.layout.push_item_del3, parent, false);
    }

    public void mShowMsg(String msg)
    {
        Toast.makeText(m_context, msg,
                Toast.LENGTH_LONG).show();
    }
    /**
     * The new list is held as given and the view is refreshed at once.
     */
    public void setPushMessageList( List<HK_PushMessage> pushlist )
    {
        this.m_msglist = pushlist;
        notifyDataSetChanged();
    }

}
