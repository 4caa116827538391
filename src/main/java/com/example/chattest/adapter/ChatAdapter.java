/*
 * Feeds a ListView with chat rows built from a list of Message objects. getItemViewType maps each
 * message's type string ("text", "audio", "pic") and its isSend flag (0 left, 1 right) to one of
 * seven view-type codes. getView then hands the row to a builder for that code. Each builder
 * inflates its layout once, caches the child views in a holder stored as the view's tag, and
 * rebinds the holder on every call. Audio rows show a length in seconds estimated from the file
 * size, and a click on a left audio row calls playAudio.
 */
package com.example.chattest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chattest.R;
import com.example.chattest.bean.Message;

import java.io.File;
import java.util.List;

/**
 * @包名: com.example.chattest.adapter
 * @功能描述:ListView的Adapter
 *
 */
public class ChatAdapter extends BaseAdapter {
	/**
	 * 类型：
	 *          0：error
	 *          1：左-文本
	 *          2：左-声音
	 *          3：左-图片
	 *          4：右-文本
	 *          5：右-声音
	 *          6：右-图片
	 */
	private static final String TAG = "ChatAdapter";
	
	/**
	 * Returned when the type string is none of the three known ones, or when isSend is neither 0
	 * nor 1.
	 */
	private static final int TYPE_ERROR = 0;
	
	private static final int LEFT_TEXT = 1;
	
	private static final int LEFT_AUDIO = 2;
	
	private static final int LEFT_IMAGE = 3;
	
	private static final int RIGHT_TEXT = 4;
	
	private static final int RIGHT_AUDIO = 5;
	
	private static final int RIGHT_IMAGE = 6;
	
	
	/**
	 * Kept as the caller's reference, so getCount and getItem read whatever the list holds at the
	 * time they are called.
	 */
	private List<Message> list;
	private Context context;
	private LayoutInflater inflater;
	
	public ChatAdapter(Context context,List<Message> list){
		this.context = context;
		// Built once here so every row inflation reuses the same inflater.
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
		// The id is just the position, so ids follow list order and are not tied to a message.
		return position;
	}

	
	
	@Override
	public int getItemViewType(int position) {
		// Example: a message with type "audio" and isSend 1 yields RIGHT_AUDIO (5), and type
		// "text" with isSend 0 yields LEFT_TEXT (1).
		Message message = list.get(position);
		int isSend = message.getIsSend();
		String type = message.getType();
		if("text".equals(type)){
			if(0 == isSend)
				return LEFT_TEXT;
			else if(1 == isSend)
				return RIGHT_TEXT;
		}else if("audio".equals(type)){
			if(0 == isSend)
				return LEFT_AUDIO;
			else if(1 == isSend)
				return RIGHT_AUDIO;
		}else if("pic".equals(type)){
			if(0 == isSend)
				return LEFT_IMAGE;
			else if(1 == isSend)
				return RIGHT_IMAGE;
		}
		// Also reached for a known type whose isSend is some other value, such as "text" with
		// isSend 2.
		return TYPE_ERROR;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type is worked out first because ListView recycles only views of the same type, so
		// each builder can cast the tag to its own holder class.
		int type = getItemViewType(position);
		Message message = list.get(position);
				
		switch(type){
		case LEFT_TEXT:
			convertView = initLeftText(convertView,parent,message);
			break;
		case LEFT_AUDIO:
			convertView = initLeftAudio(convertView,parent,message);
			break;
		case LEFT_IMAGE:
			convertView = initLeftImage(convertView,parent,message);
			break;
		case RIGHT_TEXT:
			convertView = initRightText(convertView,parent,message);
			break;
		case RIGHT_AUDIO:
			convertView = initRightAudio(convertView,parent,message);
			break;
		case RIGHT_IMAGE:
			convertView = initRightImage(convertView,parent,message);
			break;
		case TYPE_ERROR:
		}
		
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// Codes 0 to 6 are used as type indices, so the count must be 7; a smaller count would put
		// RIGHT_IMAGE (6) out of range.
		return 7;
	}
	/**
	 * 
	 * @功能描述：左边文本消息
	 * @参数：View convertView，ViewGroup parent，Message message
	 * @返回值：View
	 */
	private View initLeftText(View convertView,ViewGroup parent,Message message){
		ViewHolderLeftText holder;
		// A null convertView means no recycled row is available. Inflating with the parent but
		// attachToRoot false keeps the parent's layout params and leaves attaching to the
		// ListView.
		if(null == convertView){
			convertView = inflater.inflate(R.layout.item_left_text, parent,false);
			holder = new ViewHolderLeftText();
			holder.tvText = (TextView)convertView.findViewById(R.id.left_text);
			convertView.setTag(holder);
		}else{
			// The holder stored when the row was first built spares a findViewById on every bind.
			holder = (ViewHolderLeftText)convertView.getTag();
		}
		// Set on every bind, because a recycled row still shows the text of the message it last
		// displayed.
		holder.tvText.setText(message.getDetail());
		return convertView;
	}
	
	/**
	 * 
	 * @功能描述：左边声音消息
	 * @参数：View convertView，ViewGroup parent，final Message message
	 * @返回值：View
	 */
	private View initLeftAudio(View convertView,ViewGroup parent,final Message message){
		ViewHolderLeftAudio holder;
		if(null == convertView){
			convertView = inflater.inflate(R.layout.item_left_audio, parent,false);
			holder = new ViewHolderLeftAudio();
			holder.group = (ViewGroup)convertView.findViewById(R.id.left_relative);
			holder.anim = convertView.findViewById(R.id.left_anim);
			holder.tvTime = (TextView)convertView.findViewById(R.id.left_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolderLeftAudio)convertView.getTag();
		}
		// The listener is replaced on each bind so a click acts on this row's current message, not
		// on the message the view was first built for.
		holder.group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playAudio(message.getPath());
			}
		});
		// A missing file has length 0, so its row shows 0".
		holder.tvTime.setText(getSecs(message.getPath()));
		return convertView;
	}
	/**
	 * 
	 * @功能描述：左边图片消息
	 * @参数：View convertView，ViewGroup parent，Message message
	 * @返回值：View
	 */
	private View initLeftImage(View convertView,ViewGroup parent,Message message){
		
		return convertView;
	}
	/**
	 * 
	 * @功能描述：右边文本消息
	 * @参数：View convertView，ViewGroup parent，Message message
	 * @返回值：View
	 */
	private View initRightText(View convertView,ViewGroup parent,Message message){
		ViewHolderRightText holder;
		if(null == convertView){
			convertView = inflater.inflate(R.layout.item_right_text, parent,false);
			holder = new ViewHolderRightText();
			holder.tvText = (TextView)convertView.findViewById(R.id.right_text);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolderRightText)convertView.getTag();
		}
		holder.tvText.setText(message.getDetail());
		return convertView;
	}
	
	/**
	 * 
	 * @功能描述：右边声音消息
	 * @参数：View convertView，ViewGroup parent，Message message
	 * @返回值：View
	 */
	private View initRightAudio(View convertView,ViewGroup parent,Message message){
		ViewHolderRightAudio holder;
		if(null == convertView){
			convertView = inflater.inflate(R.layout.item_right_audio, parent,false);
			holder = new ViewHolderRightAudio();
			holder.group = (ViewGroup)convertView.findViewById(R.id.right_relative);
			holder.anim = convertView.findViewById(R.id.right_anim);
			holder.tvTime = (TextView)convertView.findViewById(R.id.right_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolderRightAudio)convertView.getTag();
		}
		holder.group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		holder.tvTime.setText(getSecs(message.getPath()));
		return convertView;
	}
	/**
	 * 
	 * @功能描述：右边图片消息
	 * @参数：View convertView，ViewGroup parent，Message message
	 * @返回值：View
	 */
	private View initRightImage(View convertView,ViewGroup parent,Message message){
		
		return convertView;
	}
	/**
	 * 
	 * @功能描述：获取声音消息的秒数
	 * @参数：String file
	 * @返回值：String
	 */
	private String getSecs(String file){
		File f = new File(file);
		long size = f.length();
		// The division by 16000 is done on longs, so it is already truncated before rounding. For
		// example, 40000 bytes gives 2, shown as 2" with a trailing quote mark for seconds.
		return Math.round(size/16000) + "\"";
	}
	/**
	 * 
	 * @功能描述：点击声音播放声音
	 * @参数：String file
	 * @返回值：void
	 */
	final void playAudio(String file){
		// Nothing happens when the file is absent; otherwise a toast is shown.
		if(new File(file).exists()){
			Toast.makeText(context, "play:", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Each holder class matches one layout, so the casts in the builders hold only while view
	 * types stay distinct.
	 */
	private class ViewHolderLeftText{
		TextView tvText;
	}
	private class ViewHolderLeftAudio{
		ViewGroup group;
		TextView tvTime;
		View anim;
	}
	private class ViewHolderRightText{
		TextView tvText;
	}
	private class ViewHolderRightAudio{
		ViewGroup group;
		TextView tvTime;
		View anim;
	}
}
