/*
 * Retrofit description of the version-check endpoint: a GET with versionName as a query parameter,
 * returning the wrapped version model.
 */
package com.pelderex.govinfoquery.demo.module.apkupdate;

import com.pelderex.govinfoquery.demo.http.BaseResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface IApi {
    @GET("getNewApkVersion.json")//更新APP
    Observable<BaseResponse<VersionModel>> updateApk(@Query("versionName") Integer versionCode);
}
