/*
 * parser turns server payloads into rows through MyDatabaseHelper, then broadcasts one intent
 * restricted to this app's package so open chat screens can refresh. A parse or database exception
 * is logged, and then nothing is broadcast. mSendData carries traffic the other way through
 * HK_Message_XS_Util. The singleton holds no state.
 */
package com.example.chattest;

import android.app.Activity;
import android.content.Intent;

import com.example.chattest.bean.Group;
import com.example.chattest.bean.Info;
import com.example.chattest.bean.Member;
import com.example.chattest.bean.MessageForward;
import com.example.chattest.database.MyDatabaseHelper;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_Message_XS_Util;

import org.simpleframework.xml.core.Persister;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat messages on the message socket. Type 37: Forward XML (chat records, both ways); 38 from the
 * server: "groupId#caseNum#name1,name2" (group created); 39: "groupId" (group deleted).
 */
public class MsgHandle {
	public static final int FORWARD = 37;
	public static final int CREATE_GROUP = 38;
	public static final int DELETE_GROUP = 39;
	/**
	 * Created lazily under the class lock; it has no fields, so every caller shares one stateless
	 * instance.
	 */
	private static MsgHandle mInstance;

	public static synchronized MsgHandle getInstance() {
		if (mInstance == null) {
			mInstance = new MsgHandle();
		}
		return mInstance;
	}

	/**
	 * Frames type and payload with mGetByteFromPara and returns whatever mSendMsgData reports.
	 */
	public static boolean mSendData(byte type, String data) {
		HK_Message_XS_Util util = HK_Message_XS_Util.getInstance();
		return util.mSendMsgData(util.mGetByteFromPara(type, data));
	}

	/**
	 * Stores what the message server sent and tells the chat screens by broadcast (extra "obj").
	 * Other types are ignored.
	 */
	public void parser(Activity activity, int type, String msg) {
		MyDatabaseHelper dbHelper = MyDatabaseHelper.getInstance(activity);
		Intent intent;
		try {
			switch (type) {
			case FORWARD:
				MessageForward messageForward = new Persister().read(MessageForward.class, msg);
				for (Info info : messageForward.getInfos()) {
					// Records from the server are marked received (0) so MsgAdapter draws them on
					// the left. insertInfo also fills each id, so the broadcast object carries
					// database ids.
					info.setSendOrRecvFlag(0);
					dbHelper.insertInfo(info);
				}
				intent = new Intent("COM_PELDERIO_FORWARD").putExtra("obj", messageForward);
				break;
			case CREATE_GROUP:
				// Example: "12#C7#a,b" gives groupId 12, groupNum "C7" and two members. Without a
				// third part the group has no members. Fewer than two parts throws, which is
				// caught and logged below.
				String[] para = msg.split("#");
				Group group = new Group();
				group.setGroupId(Integer.parseInt(para[0]));
				group.setGroupNum(para[1]);
				group.setSuccess("true");
				List<Member> members = new ArrayList<Member>();
				for (String name : para.length > 2 ? para[2].split(",") : new String[0]) {
					Member member = new Member();
					member.setName(name);
					members.add(member);
				}
				group.setMembers(members);
				// insertGroup replaces a row with the same groupId and insertMember replaces that
				// group's members, so a repeated 38 overwrites.
				dbHelper.insertGroup(group);
				dbHelper.insertMember(group);
				intent = new Intent("COM_PELDERIO_CREATE_GROUP").putExtra("obj", group.getGroupId());
				break;
			case DELETE_GROUP:
				// trim lets a trailing newline or space pass parseInt; any other non-number is
				// caught below.
				int groupId = Integer.parseInt(msg.trim());
				dbHelper.deleteGroup(groupId);
				intent = new Intent("COM_PELDERIO_DELETE_GROUP").putExtra("obj", groupId);
				break;
			default:
				return;
			}
		} catch (Exception e) {
			HK_LOG.getInstance().mLogInfo("MsgHandle", "parser " + type + ": " + e);
			return;
		}
		// Reached only after a handled type has set intent. setPackage keeps receivers outside
		// this app from getting it.
		activity.sendBroadcast(intent.setPackage(activity.getPackageName()));
	}
}
