/*
 * Wraps an AMap location client in a shared instance that keeps the last good fix and its address
 * parts. mInitGps starts high-accuracy location with the inner listener attached. The listener
 * then overwrites the stored location, province, city, district, street and address after each
 * successful result. The getters read these fields and return "0", "0,0" or empty strings until
 * the first success. mStopGPS tears the client down so that mInitGps can start a new one.
 */
package com.pelderio.smartvideophone05.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class HK_NetGPS {
    private String TAG;
    AMapLocation m_amapLocation;
    public static HK_NetGPS instance;
    public AMapLocationClient mlocationClient;
    AMapLocation mAmapLocation;
    //声明定位回调监听器
    public mOnLocationChangeListener mLocationListener;

    public String getM_addr() {
        return addr;
    }

    String addr;

    public String getM_province() {
        return province;
    }

    String province;

    public String getM_city() {
        return city;
    }

    String city;

    public String getM_district() {
        return district;
    }

    String district;

    public String getM_street() {
        return street;
    }

    String street;


    private AMapLocationClientOption mLocationOption;
    private Context m_context;

    /**
     * Returns the one shared instance; the context given on the first call is kept, and later
     * contexts are ignored.
     */
    public static synchronized HK_NetGPS getInstance(Context context) {
        if (instance == null) {
            instance = new HK_NetGPS(context);
        }
        return instance;
    }

    int m_iLocType;

    public HK_NetGPS(Context context) {
        mlocationClient = null;
        province = "";
        city = "";
        district = "";
        addr = "";
        street = "";


        TAG = this.getClass().getSimpleName();
        mAmapLocation = null;
        mLocationListener = new mOnLocationChangeListener();
        m_iLocType = 0;


        m_context = context;
    }

    /**
     * Gives longitude first, then latitude, from the last successful fix, e.g. "116.4,39.9";
     * before any fix it returns "0,0".
     */
    public String mGetBDLocation() {
        String sLocation = "0,0";
        if (m_amapLocation == null) {
            sLocation = "0,0";

        } else {


            sLocation = m_amapLocation.getLongitude() + "," + m_amapLocation.getLatitude();
        }
        return sLocation;
    }

    /**
     * Returns "0" until a successful fix arrives, as does mGetLongtitude.
     */
    public String mGetLatitude() {
        if (m_amapLocation == null) {
            return "0";

        } else {
            return "" + m_amapLocation.getLatitude();
        }
    }

    /**
     * Holds the type of the most recent non-null result, even a failed one; it is 0 before any
     * result.
     */
    public int mGetLocType() {
        return m_iLocType;
    }


    public String mGetLongtitude() {
        if (m_amapLocation == null) {
            return "0";

        } else {
            return "" + m_amapLocation.getLongitude();
        }
    }

    public class mOnLocationChangeListener implements AMapLocationListener {

        /**
         * Records and logs the location type and error code for every non-null result. Only error
         * code 0 replaces the stored location and address parts, so after a failure the getters
         * keep returning the last good fix.
         */
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            try {
                m_iLocType = aMapLocation.getLocationType();
                HK_LOG.getInstance().mLogInfo("AmapErr", "type:" + m_iLocType + "-" + aMapLocation.getErrorCode());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                m_amapLocation = aMapLocation;
                mAmapLocation = aMapLocation;
                addr = aMapLocation.getAddress();
                province = aMapLocation.getProvince();
                city = aMapLocation.getCity();
                district = aMapLocation.getDistrict();
                street = aMapLocation.getStreet();
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                HK_LOG.getInstance().mLogInfo("AmapErr", errText);
            }

        }
    }

    /**
     * Creates, configures and starts the client once; while a client exists, further calls do
     * nothing. The listener is attached before starting so the first result reaches it.
     */
    public void mInitGps() {//初始化高德定位

        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(m_context);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(mLocationListener);
            //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);

            //启动定位
            mlocationClient.startLocation();
        }
    }

    /**
     * Stops and destroys the client, then clears the field so a later mInitGps builds a new one.
     * When no client exists it only clears the field. The stored fix and address are left
     * unchanged.
     */
    public void mStopGPS() {
        if (mlocationClient != null) {
            //停止定位
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
        return;
    }
}
