package com.example.chattest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.example.chattest.bean.Group;
import com.example.chattest.bean.Info;
import com.example.chattest.bean.MessageForward;
import com.example.chattest.database.MyDatabaseHelper;
import com.example.chattest.xml.Forward;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final MyDatabaseHelper db = MyDatabaseHelper.getInstance(activity);

    private static Info info(int group, String type, String detail, int flag) {
        Info i = new Info();
        i.setGroupId(group);
        i.setFileType(type);
        i.setDetail(detail);
        i.setSendOrRecvFlag(flag);
        i.setIdentify("13800000001");
        i.setTime("20240101120000");
        i.setSeconds(3.4f);
        return i;
    }

    @Test
    public void chatRecordsAreStoredPerGroupAndCaseAndReadBack() {
        Group group = new Group();
        group.setGroupId(7);
        group.setGroupNum("C20240001");
        db.insertGroup(group);
        assertEquals(7, db.queryGroupByCaseNum("C20240001"));
        assertEquals(-1, db.queryGroupByCaseNum("C-none"));
        db.insertInfo(info(7, "text", "你好", 1));
        db.insertInfo(info(8, "text", "other group", 1));
        long id = db.insertInfo(info(7, "audio", "a.wav", 0));
        db.updateChatInfo(String.valueOf(id), "/sdcard/a.wav", 5f);
        List<Info> infos = db.queryChatInfos("7");
        assertEquals(2, infos.size());
        assertEquals("你好", infos.get(0).getDetail());
        assertEquals("/sdcard/a.wav", infos.get(1).getLocalFileName());
        assertEquals(5f, infos.get(1).getSeconds(), 0f);
        db.deleteInfos("0");
        assertEquals(1, db.queryChatInfos("7").size());
    }

    @Test
    public void forwardedXmlIsParsedIntoAStoredRecordAndABroadcast() {
        MessageForward forward = new MessageForward();
        forward.setInfos(Arrays.asList(info(9, "text", "车在路口 <左侧>", 1)));
        String xml = Forward.pack(forward, 1);
        MsgHandle.getInstance().parser(activity, MsgHandle.FORWARD, xml);
        List<Info> stored = db.queryChatInfos("9");
        assertEquals(1, stored.size());
        assertEquals("车在路口 <左侧>", stored.get(0).getDetail());
        assertEquals(0, stored.get(0).getSendOrRecvFlag());
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        assertEquals("COM_PELDERIO_FORWARD", sent.get(sent.size() - 1).getAction());
        MsgHandle.getInstance().parser(activity, MsgHandle.FORWARD, "<broken");
        assertEquals(1, db.queryChatInfos("9").size());
    }

    @Test
    public void rowsShowTheSideAndKindOfEachRecord() {
        MsgAdapter adapter = new MsgAdapter(activity, Arrays.asList(info(1, "text", "hi", 0), info(1, "audio", "", 1)));
        FrameLayout parent = new FrameLayout(activity);
        View text = adapter.getView(0, null, parent), audio = adapter.getView(1, null, parent);
        assertEquals(View.VISIBLE, text.findViewById(R.id.left_layout).getVisibility());
        assertEquals(View.GONE, text.findViewById(R.id.right_layout).getVisibility());
        assertEquals("hi", ((TextView) text.findViewById(R.id.left_msg)).getText().toString());
        assertEquals(View.VISIBLE, audio.findViewById(R.id.recorder_right_layout).getVisibility());
        assertEquals("3\"", ((TextView) audio.findViewById(R.id.recorder_time)).getText().toString());
    }

    @Test
    public void demoScreenShowsItsChatListWithEveryViewTypeInRange() {
        TestActivity demo = Robolectric.buildActivity(TestActivity.class).setup().get();
        ListView list = (ListView) demo.findViewById(R.id.layout_chat).findViewById(R.id.chat_content);
        assertEquals(20, list.getAdapter().getCount());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertTrue(list.getAdapter().getItemViewType(i) < list.getAdapter().getViewTypeCount());
            assertTrue(list.getAdapter().getView(i, null, list) != null);
        }
    }
}
