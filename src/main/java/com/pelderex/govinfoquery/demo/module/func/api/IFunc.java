/*
 * Retrofit interface for the query endpoints. Each path is relative to the base URL of the
 * Retrofit instance that creates it, and every response is wrapped in BaseResponse.
 */
package com.pelderex.govinfoquery.demo.module.func.api;

import com.pelderex.govinfoquery.demo.http.BaseResponse;
import com.pelderex.govinfoquery.demo.module.func.model.LocationModel;
import com.pelderex.govinfoquery.demo.module.func.model.QueryFieldModel;
import com.pelderex.govinfoquery.demo.module.func.model.QueryTypeModel;
import com.pelderex.govinfoquery.demo.tools.PaginationX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface IFunc {

    @GET("getTables.json")
    Observable<BaseResponse<ArrayList<QueryTypeModel>>> getQueryType();

    @GET("getLocation.json")
    Observable<BaseResponse<ArrayList<LocationModel>>> getLocation();

    @GET("getDatasByConditions.json")
    Observable<BaseResponse<PaginationX<ArrayList<QueryFieldModel>>>> query(@QueryMap HashMap<String, Object> map);

    @Multipart
    @POST("addReport.json")
    Observable<BaseResponse<Object>> reportWithFile(@QueryMap Map<String, Object> map, @Part List<MultipartBody.Part> files);

    @POST("addReport.json")
    Observable<BaseResponse<Object>> report(@QueryMap Map<String, Object> map);
}
