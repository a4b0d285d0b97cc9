/*
 * Static entry points for the query feature's network calls. Each method gets an IFunc proxy and
 * composes the result with RetrofitFactory.applySchedulers(). That transformer's output type drops
 * the BaseResponse wrapper IFunc declares, so callers receive the payload type directly. Four
 * methods reuse the Retrofit that RetrofitFactory builds for NetworkConfig.baseUrl, while
 * reportWithFile builds its own client. Callers subscribe to the returned Observable.
 */
package com.pelderex.govinfoquery.demo.module.func.api;

import com.pelderex.govinfoquery.demo.config.NetworkConfig;
import com.pelderex.govinfoquery.demo.http.RetrofitFactory;
import com.pelderex.govinfoquery.demo.module.func.model.LocationModel;
import com.pelderex.govinfoquery.demo.module.func.model.QueryFieldModel;
import com.pelderex.govinfoquery.demo.module.func.model.QueryTypeModel;
import com.pelderex.govinfoquery.demo.tools.PaginationX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public class FuncService {

    public static Observable<ArrayList<QueryTypeModel>> getQueryType() {
        return RetrofitFactory.getInstance()
                .build(NetworkConfig.baseUrl)
                .create(IFunc.class)
                .getQueryType()
                .compose(RetrofitFactory.applySchedulers());
    }

    public static Observable<ArrayList<LocationModel>> getLocation() {
        return RetrofitFactory.getInstance()
                .build(NetworkConfig.baseUrl)
                .create(IFunc.class)
                .getLocation()
                .compose(RetrofitFactory.applySchedulers());
    }

    /**
     * The map is passed through as it is, so every entry the caller put in it, including the page
     * and pageSize keys, becomes a query parameter.
     */
    public static Observable<PaginationX<ArrayList<QueryFieldModel>>> query(HashMap<String, Object> map) {
        return RetrofitFactory.getInstance()
                .build(NetworkConfig.baseUrl)
                .create(IFunc.class)
                .query(map)
                .compose(RetrofitFactory.applySchedulers());
    }

    public static Observable<Object> reportWithFile(Map<String, Object> map, List<MultipartBody.Part> files) {
        // A fresh OkHttpClient and Retrofit are built on every call, with 180 seconds each for
        // connecting, writing and reading, so a multipart upload does not use the shared factory's
        // client settings. The Gson converter and RxJava adapter are added here because this
        // instance does not come from RetrofitFactory.
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.connectTimeout(180, TimeUnit.SECONDS);
        okHttpBuilder.writeTimeout(180, TimeUnit.SECONDS);
        okHttpBuilder.readTimeout(180, TimeUnit.SECONDS);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(NetworkConfig.baseUrl)
                .client(okHttpBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(IFunc.class).reportWithFile(map, files).compose(RetrofitFactory.applySchedulers());
    }

    /**
     * Same endpoint as reportWithFile but with no file parts, so it can use the shared factory's
     * Retrofit.
     */
    public static Observable<Object> report(Map<String, Object> map) {
        return RetrofitFactory.getInstance().build(NetworkConfig.baseUrl).create(IFunc.class).report(map).compose(RetrofitFactory.applySchedulers());
    }
}
