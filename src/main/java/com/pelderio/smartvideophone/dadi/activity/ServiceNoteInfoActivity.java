/*
 * Shows the name, service text and address of one service point. onCreate shows the passed name at
 * once and starts a GET on a worker thread. The thread's handler sends each phase to
 * mParaServiceNoteInfo, which opens or closes the progress dialog. On the reply it parses the
 * brach object and fills the three text views, or shows a toast.
 */
package com.pelderio.smartvideophone.dadi.activity;

import com.pelderio.smartvideophone.dadi.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone.dadi.bean.HK_Service_Note_Info;
import com.pelderio.smartvideophone.dadi.bean.HK_Service_Note_Result;
import com.pelderio.smartvideophone.dadi.threads.HK_Web_URL_Thread;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.SrvPrefs;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网点详情: the service point named by the extra "SERVICE_NOTE_NAME" (ServiceNoteListActivity),
 * fetched with GET branchInfo?Branche_name= (type 102) into HK_Service_Note_Result's single info.
 */
public class ServiceNoteInfoActivity extends Activity {
    private TextView m_txt_name, m_txt_info, m_txt_address;
    private ProgressDialog pd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_serviceplace_info);
        ((TextView) findViewById(R.id.topview_name_tv)).setText("网点详情");
        findViewById(R.id.topview_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The name is shown before the reply arrives, so it is on screen even if the query fails.
        String name = getIntent().getStringExtra("SERVICE_NOTE_NAME");
        m_txt_name = (TextView) findViewById(R.id.service_note_name);
        m_txt_info = (TextView) findViewById(R.id.service_note_info);
        m_txt_address = (TextView) findViewById(R.id.service_note_address);
        m_txt_name.setText(name);
        mServiceNoteInfoRequest(name);
    }

    public void mServiceNoteInfoRequest(String name) {
        SrvPrefs srvPrefs = SharedPrefsFactory.getSrvPrefs(getApplicationContext());
        String url = "http://IP:PORT/AxatpServer/branchInfo?Branche_name=xxx".replace("IP:", srvPrefs.getWebIp() + ":")
                .replace(":PORT", ":" + srvPrefs.getWebPort()).replace("Branche_name=xxx", "Branche_name=" + URLEncoder.encode(name));
        // The handler is created here on the UI thread, so the worker's messages run there; only
        // arg1 102 is handled.
        new Thread(new HK_Web_URL_Thread(url, 102, new Handler() {
            public void handleMessage(Message msg) {
                if (msg.arg1 == 102) {
                    mParaServiceNoteInfo(msg.arg2, (String) msg.obj);
                }
            }
        })).start();
    }

    /** Phases as in ServiceNoteListActivity: 1 shows the progress dialog, 2 closes it, 3 carries the reply. */
    public void mParaServiceNoteInfo(int result, String response) {
        if (result == 1 || result == 2) {
            // Both phases close any open dialog first, so a second start never leaves an older
            // dialog behind.
            if (pd != null) {
                pd.dismiss();
                pd = null;
            }
            if (result == 1) {
                pd = ProgressDialog.show(this, "加载", "正在加载数据……");
            }
        } else if (result == 3) {
            HK_Service_Note_Result note = new HK_Service_Note_Result();
            try {
                JSONObject jso = new JSONObject(response);
                note.setIssuccess(jso.getString("issuccess"));
                note.setErrorMessage(jso.getString("errorMessage"));
                JSONObject brach = jso.getJSONObject("brach");
                // setInfo runs only after all three branch fields are read, so the views are
                // filled only from a complete branch object.
                HK_Service_Note_Info info = new HK_Service_Note_Info();
                info.setName(brach.getString("Branche_name"));
                info.setAddress(brach.getString("Branch_address"));
                info.setInfo(brach.getString("Servicecontent"));
                note.setInfo(info);
            } catch (JSONException e) {
                // A parse error is only logged; the check below then decides what to show.
                HK_LOG.getInstance().mLogInfo("mParaServiceNoteInfo", e.toString());
            }
            if (note.getInfo() != null) {
                m_txt_name.setText(note.getInfo().getName());
                m_txt_info.setText(note.getInfo().getInfo());
                m_txt_address.setText(note.getInfo().getAddress());
            } else {
                // Shows the server's error text when one was read before any failure, and
                // otherwise a generic failure message.
                Toast.makeText(getApplicationContext(), TextUtils.isEmpty(note.getErrorMessage()) ? "查询失败" : note.getErrorMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
