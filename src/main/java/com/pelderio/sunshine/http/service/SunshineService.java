/*
 * Declares Retrofit endpoints, resolved against the base URL of the Retrofit instance that builds
 * this interface, for case lookups by case number or mobile number, progress and loss-order
 * checks, and a compensation query. getCaseLostInfos returns a Call that must be executed or
 * enqueued, and the others return RxJava Observables that send the request on subscription.
 */
package com.pelderio.sunshine.http.service;

import com.pelderio.smartvideophone.dadi.bean.HK_ChaKanInfo;
import com.pelderio.sunshine.http.model.CompensationResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface SunshineService {

    @GET("CaseInfoSerach")
    Call<HK_ChaKanInfo> getCaseLostInfos(@Query("casenumer") String casenumer);

    @FormUrlEncoded
    @POST("login.do?method=initCaseinfoByMobile")
    Observable<String> queryCaseList(@Field("mobile") String phoneNumber);

    @FormUrlEncoded
    @POST("searchStatus")
    Observable<String> queryCaseListProgress(@Field("mobile") String phoneNum);

    /**
     * The whole request body is one form field named xml, so callers must build the XML text
     * themselves.
     */
    @FormUrlEncoded
    @POST("SunshineMap/services/shanpei")
    Observable<CompensationResponse> queryCompensation(@Field("xml") String xml);

    @FormUrlEncoded
    @POST("LossOrderExistence")
    Observable<String> queryDingsundan(@Field("caseNo") String caseNum);

}
