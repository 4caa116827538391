/*
 * Activity that lists the policies bound to a user. onCreate looks up the views, installs an
 * adapter over the still-empty row list, then builds a query URL from the stored user id, policy
 * number and server address and runs it on a background thread. Replies come back through
 * UI_User_Bdry_Bdlb$mHandler into mParaBaodanBangDingInfos, which shows or dismisses a progress
 * dialog and, on the result state, parses the JSON into a flat list of group-title and policy
 * rows. SourceDateList and adapter are package-visible so the submit listener can read the
 * selected row's policy number.
 */
package com.pelderio.smartvideophone.dadi.activity;

import com.pelderio.smartvideophone.dadi.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone.dadi.adapter.HK_BaodanListAdapter;
import com.pelderio.smartvideophone.dadi.bean.HK_PolicyAdapterInfo;
import com.pelderio.smartvideophone.dadi.bean.HK_PolicyInfo;
import com.pelderio.smartvideophone.dadi.bean.HK_PolicyListInfo;
import com.pelderio.smartvideophone.dadi.bean.HK_PolicyList_Result;
import com.pelderio.smartvideophone.dadi.threads.HK_Web_URL_Thread;
import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_SP_Base_Util;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.SrvPrefs;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保单绑定保单列表界面
 *
 */
public class UI_User_Bdry_Bdlb extends Activity
{
	/**
	 * Flat row list shared with the adapter and the submit listener; each policy-state group adds
	 * one title row followed by one row per policy in that group.
	 */
	List<HK_PolicyAdapterInfo> SourceDateList = new ArrayList<HK_PolicyAdapterInfo>();
	HK_BaodanListAdapter adapter;
	private ListView sortListView;
	/**
	 * Progress dialog shown while a request runs; null when none is showing.
	 */
	private ProgressDialog pd = null;
	private Button m_btn_submit;

	/**
	 * 初始化数据
	 */
	private void initData()
	{
		// Bound to the still-empty list so the ListView has an adapter before the reply arrives; a
		// new adapter replaces it after a successful parse.
		adapter = new HK_BaodanListAdapter(UI_User_Bdry_Bdlb.this,
				SourceDateList);
		sortListView.setAdapter(adapter);
	}

	/**
	 * 头部返回按钮事件
	 */
	private void initTitle()
	{
		((TextView) findViewById(R.id.head_text)).setText("选择保单");
		Button backButton = (Button) findViewById(R.id.head_btnLeft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new UI_User_Bdry_Bdlb$1(this));
	}

	/**
	 * 初始化绑定单击事件
	 */
	private void initView()
	{
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		m_btn_submit = (Button) findViewById(R.id.btn_ok);
		m_btn_submit
				.setOnClickListener(new UI_User_Bdry_Bdlb$mOnSubmitClickListener(this));

	}

	/**
	 * 获得绑定保单列表信息
	 */
	public void mGetBdlbInfo()
	{
		String userid;
		String policyNumber;

		HK_SP_Base_Util hk_sp = new HK_SP_Base_Util(UI_User_Bdry_Bdlb.this
				.getApplicationContext());
		userid = hk_sp.mGetStringValue("USER_BDBD_USERID", "");
		policyNumber = hk_sp.mGetStringValue("USER_BDBD_INSURENO", "");
		SrvPrefs sharedPrefsProxy = SharedPrefsFactory
				.getSrvPrefs(getApplicationContext());
		String formatServerIp = sharedPrefsProxy.getWebIp();
		int formatServerPort = sharedPrefsProxy.getWebPort();
		String urlStr = "http://IP:PORT/OnLineCorrectionServer/PolicyListQuery?policyNumber=xxx&certificateNo=xxx"
				.replace("IP:", formatServerIp + ":")
				.replace(":PORT", ":" + formatServerPort);

		// Parameter values are URL-encoded so reserved characters in the stored values do not
		// break the query string.
		String parmsA = urlStr.replace("policyNumber=xxx", "policyNumber="
				+ URLEncoder.encode(policyNumber));
		String parmsB = parmsA.replace("certificateNo=xxx", "certificateNo="
				+ URLEncoder.encode(userid));

		// 102 is the code the handler matches in arg1 to route replies to
		// mParaBaodanBangDingInfos.
		new Thread(new HK_Web_URL_Thread(parmsB,
				102, new UI_User_Bdry_Bdlb$mHandler(this))).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hk_user_bdry_bdlb);

		// initView must run before initData, because initData sets the adapter on sortListView,
		// which initView looks up.
		initView();
		initData();
		initTitle();
		mGetBdlbInfo();
	}

	/**
	 * 解析保单绑定保单信息
	 * 
	 * @param wParam 请求状态：1 开始，2 结束，3 返回结果
	 * @param lParam 返回的JSON数据
	 */
	public void mParaBaodanBangDingInfos(int wParam, String lParam)
	{
		switch (wParam)
		{
		case 1:
			// Any earlier dialog is dismissed first so two start states in a row do not leave an
			// orphaned dialog on screen.
			if (pd != null)
			{
				pd.dismiss();
				pd = null;
			}
			pd = ProgressDialog.show(UI_User_Bdry_Bdlb.this, "加载", "正在加载数据……");
			break;

		case 2:
			// State 2 only closes the dialog and does nothing when none is showing.
			if (pd != null)
			{
				pd.dismiss();
				pd = null;
			}
			break;

		case 3:
			if (!TextUtils.isEmpty(lParam))
			{
				// Cleared before parsing, so the old rows are dropped even when this reply turns
				// out to be a failure.
				SourceDateList.clear();
				HK_PolicyList_Result policy_result = mGetPolicyLisJsonInfo(lParam);
				// Only the exact string "1" counts as success; anything else shows the server's
				// message, or a generic one, and closes the screen.
				if ("1".equals(policy_result.getIssuccess()))
				{
					List<HK_PolicyListInfo> PolicyList = policy_result.getList();

					for (int i = 0; i < PolicyList.size(); i++)
					{
						// Example: two states holding 2 and 1 policies give five rows: title,
						// policy, policy, title, policy. Title rows carry only the state and a
						// true flag; policy rows repeat the state and set it false.
						HK_PolicyAdapterInfo title_info = null;

						title_info = new HK_PolicyAdapterInfo(PolicyList.get(i)
								.getPolicyState(), "", "", "", true);

						SourceDateList.add(title_info);

						List<HK_PolicyInfo> child_PolicyList = PolicyList
								.get(i).getPolicylist();

						for (int j = 0; j < child_PolicyList.size(); j++)
						{
							HK_PolicyAdapterInfo child_info = new HK_PolicyAdapterInfo(
									PolicyList.get(i).getPolicyState(),
									child_PolicyList.get(j).getValidityPeriod(),
									child_PolicyList.get(j).getPolicyNumber(),
									child_PolicyList.get(j).getPolicyType(),
									false);

							SourceDateList.add(child_info);
						}
					}

					// A new adapter is built over the same SourceDateList instance rather than
					// notifying the old one.
					adapter = new HK_BaodanListAdapter(UI_User_Bdry_Bdlb.this,
							SourceDateList);
					sortListView.setAdapter(adapter);

				}
				else
				{
					// 提示错误信息
					if (TextUtils.isEmpty(policy_result.getErrorMessage()))
					{
						mShowMsg("加载失败");
					}
					else
					{
						mShowMsg(policy_result.getErrorMessage());
					}
					finish();
				}
			}
			else
			{
				mShowMsg("加载失败");
				finish();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 保单列表信息解析
	 * 
	 * @param jsonInfo 服务器返回的JSON字符串
	 * @return 解析结果
	 */
	public HK_PolicyList_Result mGetPolicyLisJsonInfo(String jsonInfo)
	{
		HK_PolicyList_Result result = new HK_PolicyList_Result();
		// Parsing is lenient at three levels: a failure in the outer object leaves the result only
		// partly filled, a bad group is skipped, and a bad policy inside a group is skipped while
		// its siblings are kept, each failure being logged.
		try
		{
			JSONObject json = new JSONObject(jsonInfo);
			result.setIssuccess(json.getString("issuccess"));
			// optString gives an empty string when errorMessage is absent, which the caller treats
			// the same as no message.
			result.setErrorMessage(json.optString("errorMessage"));

			// The value is fetched as text and parsed again into a JSONArray; if that parse fails,
			// no list is set on the result.
			String policylist_all = json.getString("policyListAll");

			List<HK_PolicyListInfo> policylistinfo = null;
			try
			{
				JSONArray jsonobj = new JSONArray(policylist_all);
				policylistinfo = new ArrayList<HK_PolicyListInfo>();

				for (int i = 0; i < jsonobj.length(); i++)
				{
					try
					{
						// A group needs both policyList and policyState; missing either one skips
						// the whole group.
						String policyList = jsonobj.getJSONObject(i).getString(
								"policyList");
						String policyState = jsonobj.getJSONObject(i).getString(
								"policyState");

						HK_PolicyListInfo temp = new HK_PolicyListInfo();
						temp.setPolicyState(policyState);

						JSONArray policy = new JSONArray(policyList);
						List<HK_PolicyInfo> policyinfo = null;
						policyinfo = new ArrayList<HK_PolicyInfo>();

						for (int j = 0; j < policy.length(); j++)
						{
							try
							{
								// A policy needs validityPeriod, policyNumber and policyType;
								// missing any one drops only that policy.
								String validityPeriod = policy.getJSONObject(j)
										.getString("validityPeriod");

								String policyNumber = policy.getJSONObject(j)
										.getString("policyNumber");

								String policyType = policy.getJSONObject(j)
										.getString("policyType");

								HK_PolicyInfo minfo = new HK_PolicyInfo();

								minfo.setPolicyNumber(policyNumber);
								minfo.setValidityPeriod(validityPeriod);
								minfo.setPolicyType(policyType);

								policyinfo.add(minfo);
							}
							catch (JSONException e)
							{
								HK_LOG.getInstance().mLogInfo(
										"mGetPlaceJsonInfo", e.toString());
							}
						}

						// A group whose policies all fail is still added with an empty list, so it
						// still yields a title row.
						temp.setPolicylist(policyinfo);
						policylistinfo.add(temp);
					}
					catch (JSONException e)
					{
						HK_LOG.getInstance()
								.mLogInfo("mGetPlaceJsonInfo", e.toString());
					}
				}

				result.setList(policylistinfo);
			}
			catch (JSONException e1)
			{
				HK_LOG.getInstance().mLogInfo("mGetPlaceJsonInfo",
						e1.toString());
			}

		}
		catch (JSONException e1)
		{
			HK_LOG.getInstance().mLogInfo("mGetPlaceJsonInfo", e1.toString());
		}

		// Returned even when parsing stopped partway, so callers must check issuccess before using
		// the list.
		return result;
	}

	/**
	 * 显示toast提示信息
	 * 
	 * @param msg 提示内容
	 */
	public void mShowMsg(String msg)
	{
		// The application context lets the toast stay visible after the finish() calls that follow
		// it in the error paths.
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
