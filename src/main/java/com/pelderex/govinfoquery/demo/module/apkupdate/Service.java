/*
 * Builds the update request against the configured base URL and applies the shared scheduler
 * transform. By the return type, that transform also turns the BaseResponse<VersionModel> reply
 * into a bare VersionModel.
 */
package com.pelderex.govinfoquery.demo.module.apkupdate;

import com.pelderex.govinfoquery.demo.config.NetworkConfig;
import com.pelderex.govinfoquery.demo.http.RetrofitFactory;

import rx.Observable;

public class Service {
    //更新APP
    public static Observable<VersionModel> updateApk(Integer versionCode) {
        return RetrofitFactory.getInstance()
                .build(NetworkConfig.baseUrl)
                .create(IApi.class)
                .updateApk(versionCode)
                .compose(RetrofitFactory.applySchedulers());
    }

}
