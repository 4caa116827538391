package com.pelderio.smartvideophone.dadi.activity;

/**
 * 报案第二步的出险地点定位：选择地点界面，选中的地址写入报案参数 REPORT_POS。
 */
public class OnlineReportLocationActivity extends UI_LocationSelect {
}
