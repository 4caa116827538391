/*
 * Shows a list of HK_PushMessage objects as rows of message_list_basic_layout and lets the user
 * delete them. getView fills each row with the message date, an icon picked from the message's
 * msgcom text and its tag text. It also hooks the tag text to a tap that passes the message id to
 * startDetailsUI and to a long press that opens a delete dialog. Deleting removes the message from
 * HK_PushMessageDB and from the held list, then refreshes, while setPushMessageList swaps in a
 * whole new list.
 */
package com.pelderio.smartvideophone05.pushmsg;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone05.R;

import java.util.List;

public class HK_PushMessageViewAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so the delete dialog's remove also changes the caller's list.
     */
    List<HK_PushMessage> m_msglist;
    Context m_context = null;

    public HK_PushMessageViewAdapter() {
        super();
    }

    public HK_PushMessageViewAdapter(Context context,
                                     List<HK_PushMessage> msglist) {
        m_context = context;
        m_msglist = msglist;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return m_msglist != null ? m_msglist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return m_msglist != null ? m_msglist.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift after a row above it is deleted.
        return position;
    }

    /**
     * Keeps a row's child views so a later bind can skip the findViewById lookups.
     */
    static class ViewHolder {
        ImageView icon;
        TextView date;
        TextView msgTag;
        ProgressBar progressBar;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Final so the click and long-click listeners below can capture this row's message.
        final HK_PushMessage msg = m_msglist.get(position);
        // 获取保存的缓存的view
        if (convertView != null && convertView.getTag(position) != null) {
            holder = (ViewHolder) convertView.getTag(position);
        } else {
            holder = new ViewHolder();
            // 布局寻找id...
            convertView = mInflater.inflate(R.layout.message_list_basic_layout,
                    null);
            holder.icon = (ImageView) convertView.findViewById(R.id.msg_icon);
            holder.date = (TextView) convertView.findViewById(R.id.msg_time);
            holder.msgTag = (TextView) convertView
                    .findViewById(R.id.msg_textinfo);
            holder.msgTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startDetailsUI(msg.getId());
                }
            });
            holder.msgTag.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onLongClickListener(msg);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
            holder.progressBar = (ProgressBar) convertView
                    .findViewById(R.id.progress_bar);
            convertView.setTag(position);
        }
        // 填充数据
        holder.date.setText(msg.getDate());
        holder.date.setVisibility(View.VISIBLE);
        String msgcom = msg.getMsgcom();
        // The checks run in order, so a msgcom holding both words gets pelderio_icon; a null
        // msgcom throws here.
        if (msgcom.contains("系统")) {
            holder.icon.setBackgroundResource(R.drawable.pelderio_icon);
        } else if (msgcom.contains("交警")) {
            holder.icon.setBackgroundResource(R.drawable.video_search);
        } else {
            holder.icon.setBackgroundResource(R.drawable.contact_infor);
        }
        holder.msgTag.setText(msg.getMsgtag());
        // The bar is hidden on every row, so the progress value only shows if something else makes
        // it visible.
        holder.progressBar.setVisibility(View.GONE);
        holder.progressBar.setProgress(50);
        return convertView;
    }

    public void mShowMsg(String str) {
        Toast.makeText(m_context, str, Toast.LENGTH_LONG).show();
    }

    /**
     * Notifying makes the list view call getCount and getView again against the new list.
     */
    public void setPushMessageList(List<HK_PushMessage> msglist) {
        m_msglist = msglist;
        notifyDataSetChanged();
    }

    public void startDetailsUI(int id) {
    }

    public void onLongClickListener(final HK_PushMessage onelist) {
        AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
        // A one-item menu, so index 0 is the only choice and it means delete.
        String[] items = new String[]{"删除"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.out.println(which);
                if (which == 0) {
                    // Deletes from the database first, then from the in-memory list through
                    // List.remove, which matches by equals, and then redraws.
                    HK_PushMessageDB db = new HK_PushMessageDB(m_context);
                    db.delPushMessage(onelist);
                    m_msglist.remove(onelist);
                    notifyDataSetChanged();
                }
                // Any selection closes the dialog.
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
