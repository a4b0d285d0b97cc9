/*
 * Builds Retrofit clients that read JSON with Gson and return RxJava Observables, and the shared
 * transformer that runs a call off the main thread and unwraps its BaseResponse.
 */
package com.pelderex.govinfoquery.demo.http;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RetrofitFactory {
    private static final RetrofitFactory instance = new RetrofitFactory();

    public static RetrofitFactory getInstance() {
        return instance;
    }

    public Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Subscribes on the io scheduler and delivers on the main thread. A successful reply becomes
     * its data; any other becomes an error whose message is the reply's msg.
     */
    public static <T> Observable.Transformer<BaseResponse<T>, T> applySchedulers() {
        return new Observable.Transformer<BaseResponse<T>, T>() {
            @Override
            public Observable<T> call(Observable<BaseResponse<T>> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .flatMap(new Func1<BaseResponse<T>, Observable<T>>() {
                            @Override
                            public Observable<T> call(BaseResponse<T> response) {
                                if (response.isSuccess()) {
                                    return Observable.just(response.data);
                                }
                                return Observable.error(new RuntimeException(response.msg));
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
