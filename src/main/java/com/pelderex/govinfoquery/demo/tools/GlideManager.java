/*
 * Single enum instance that picks the Glide RequestManager overload matching the runtime type of
 * the given container. Every manager it returns gets the same shared default options, which show
 * loading and error drawables.
 */
package com.pelderex.govinfoquery.demo.tools;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.pelderex.govinfoquery.demo.R;

public enum GlideManager {

    INSTANCE;

    private RequestOptions requestOptions;

    public RequestManager with(Object container){

        RequestManager requestManager = null;

        // Order matters: Activity is checked before Context because an Activity is also a Context;
        // any other Context, such as an Application, takes the Context branch.
        if(container instanceof Activity){
            requestManager = Glide.with((Activity)container);
        }else if(container instanceof Context){
            requestManager = Glide.with((Context)container);
        }else if(container instanceof Fragment){
            requestManager = Glide.with((Fragment)container);
        }else if(container instanceof android.support.v4.app.Fragment){
            requestManager = Glide.with((android.support.v4.app.Fragment)container);
        }else if(container instanceof View){
            requestManager = Glide.with((View) container);
        }else {
            // Anything else, including null, throws, so requestManager is never null below.
            throw new UnsupportedOperationException("Glide with type is error!");
        }

        return requestManager.setDefaultRequestOptions(getOptions());

    }

    /**
     * Builds the options on first use and reuses that one instance for every later request
     * manager.
     */
    private RequestOptions getOptions(){
        if(requestOptions==null){
            requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.common_loading);
            requestOptions.error(R.drawable.common_error);
        }
        return requestOptions;
    }

}
