/*
 * Shows a fixed list of cities, each with an initial letter and a flag, through HK_SortAdapter.
 * Tapping a row stores that city's name under "SELECT_CITY_NAME" with HK_SP_Base_Util and closes
 * the screen. The same list backs both the adapter and the click listener, so row positions and
 * list indices match.
 */
package com.pelderio.smartvideophone.dadi.activity;

import com.pelderio.smartvideophone.dadi.R;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone.dadi.adapter.HK_SortAdapter;
import com.pelderio.smartvideophone.dadi.bean.HK_SortModel;
import com.pelderio.smartvideophone05.utils.HK_SP_Base_Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 网点城市列表
 *
 */
public class ServiceCityListActivity extends Activity{

    private ListView sortListView;
    private HK_SortAdapter adapter;

    /**
     * This list is shared by the adapter and the click listener. It is filled once by mInitData
     * and never cleared.
     */
    List<HK_SortModel> SourceDateList = new ArrayList<HK_SortModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData uses sortListView. The title setup
        // does not depend on either.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hk_service_city_list_activity);
        initView();
        initData();
        initTitle();
    }

    /**
     * @不返回值
     * 方法说明  Title初始化
     */
    private void initTitle() {
        //设置中间部分
        TextView text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText("已开通网点城市");

        //设置返回按钮
        Button btn_back = (Button) findViewById(R.id.btn_title_back);
        // The back button is made visible explicitly before its finish handler is attached.
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * @不返回值
     * 方法说明  View初始化
     */
    private void initView() {
        sortListView = (ListView) findViewById(R.id.listview_city);
    }

    /**
     * @不返回值
     * 方法说明  数据初始化
     */
    private void initData() {
        // The listener can be attached before the adapter exists, because no row can be clicked
        // until the adapter is set.
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position indexes SourceDateList directly, which works because the adapter was
                // built from that same list in the same order.
                String mSelectCity = SourceDateList.get(position).getName();
                new HK_SP_Base_Util(getApplicationContext()).
                        mStoreStringValue("SELECT_CITY_NAME", mSelectCity);
                finish();
            }
        });

        // The list has to be filled before the adapter is built. Calling mInitData again would
        // append a second copy of every city, because the list is not cleared.
        mInitData();

        adapter = new HK_SortAdapter(this,SourceDateList);

        sortListView.setAdapter(adapter);

    }

    /**
     * @不返回值
     * 方法说明  对总城市列表进行装置
     */
    public void mInitData(){
        // Each model takes a name, an uppercase initial and a flag. The flag is true only on the
        // first city of each letter group in the order added below; for example, the H group is
        // 合肥市 true, then 杭州市 and 呼和浩特市 false.
        HK_SortModel mCityModyel1 = new HK_SortModel("北京市", "B", true);
        HK_SortModel mCityModyel6 = new HK_SortModel("成都市", "C", true);
        HK_SortModel mCityModyel2 = new HK_SortModel("重庆市", "C", false);
        HK_SortModel mCityModyel13 = new HK_SortModel("大连市", "D", true);
        HK_SortModel mCityModyel9 = new HK_SortModel("东莞市", "D", false);
        HK_SortModel mCityModyel5 = new HK_SortModel("佛山市", "F", true);
        HK_SortModel mCityModyel11 = new HK_SortModel("福州市", "F", false);
        HK_SortModel mCityModyel7 = new HK_SortModel("广州市", "G", true);
        HK_SortModel mCityModyel12 = new HK_SortModel("合肥市", "H", true);
        HK_SortModel mCityModyel16 = new HK_SortModel("杭州市", "H", false);
        HK_SortModel mCityModyel8 = new HK_SortModel("呼和浩特市", "H", false);
        HK_SortModel mCityModyel3 = new HK_SortModel("济南市", "J", true);
        HK_SortModel mCityModyel10 = new HK_SortModel("昆明市", "K", true);
        HK_SortModel mCityModyel23 = new HK_SortModel("南宁市", "N", true);
        HK_SortModel mCityModyel4 = new HK_SortModel("南京市", "N", false);
        HK_SortModel mCityModyel15 = new HK_SortModel("宁波市", "N", false);
        HK_SortModel mCityModyel19 = new HK_SortModel("青岛市", "Q", true);
        HK_SortModel mCityModyel20 = new HK_SortModel("上海市", "S", true);
        HK_SortModel mCityModyel21 = new HK_SortModel("深圳市", "S", false);
        HK_SortModel mCityModyel24 = new HK_SortModel("石家庄市", "S", false);
        HK_SortModel mCityModyel17 = new HK_SortModel("苏州市", "S", false);
        HK_SortModel mCityModyel14 = new HK_SortModel("天津市", "T", true);
        HK_SortModel mCityModyel22 = new HK_SortModel("太原市", "T", false);
        HK_SortModel mCityModyel18 = new HK_SortModel("武汉市", "W", true);
        HK_SortModel mCityModyel27 = new HK_SortModel("温州市", "W", false);
        HK_SortModel mCityModyel25 = new HK_SortModel("无锡市", "W", false);
        HK_SortModel mCityModyel26 = new HK_SortModel("西安市", "X", true);
        HK_SortModel mCityModyel28 = new HK_SortModel("郑州市", "Z", true);

        // The order of these adds fixes the row order and the positions clicks map to, grouped by
        // initial letter. The numbers in the variable names do not match positions; for example,
        // mCityModyel6 is the second row.
        SourceDateList.add(mCityModyel1);
        SourceDateList.add(mCityModyel6);
        SourceDateList.add(mCityModyel2);
        SourceDateList.add(mCityModyel13);
        SourceDateList.add(mCityModyel9);
        SourceDateList.add(mCityModyel5);
        SourceDateList.add(mCityModyel11);
        SourceDateList.add(mCityModyel7);
        SourceDateList.add(mCityModyel12);
        SourceDateList.add(mCityModyel16);
        SourceDateList.add(mCityModyel8);
        SourceDateList.add(mCityModyel3);
        SourceDateList.add(mCityModyel10);
        SourceDateList.add(mCityModyel23);
        SourceDateList.add(mCityModyel4);
        SourceDateList.add(mCityModyel15);
        SourceDateList.add(mCityModyel19);
        SourceDateList.add(mCityModyel20);
        SourceDateList.add(mCityModyel21);
        SourceDateList.add(mCityModyel24);
        SourceDateList.add(mCityModyel17);
        SourceDateList.add(mCityModyel14);
        SourceDateList.add(mCityModyel22);
        SourceDateList.add(mCityModyel18);
        SourceDateList.add(mCityModyel27);
        SourceDateList.add(mCityModyel25);
        SourceDateList.add(mCityModyel26);
        SourceDateList.add(mCityModyel28);
    }

    /**
     * @不返回值
     * 方法说明  Toast信息提示
     */
    public void mShowMsg(String msg) {
        // The toast uses the application context, so it can still appear after this activity
        // finishes.
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
