/*
 * Base Rx subscriber that mirrors a request's outcome onto an optional loading view: an error, or
 * an empty result when nothing is held yet, shows the error state with a message, and anything
 * else shows success. With no view attached it only prints errors. Subclasses that override onNext
 * must call super if they want the view kept in step.
 */
package com.pelderex.govinfoquery.demo.http;

import com.pelderex.govinfoquery.demo.tools.PaginationX;
import com.pelderex.govinfoquery.demo.view.loadlayout.LoadLayout;
import com.pelderex.govinfoquery.demo.view.loadlayout.LoadStatus;

import rx.Subscriber;

public abstract class DefaultSMJCSubscriber<T> extends Subscriber<T> {

    LoadLayout loadLayout;
    PaginationX paginationX;

    public DefaultSMJCSubscriber(){

    }

    public DefaultSMJCSubscriber(LoadLayout loadLayout){
        this.loadLayout = loadLayout;
    }

    public DefaultSMJCSubscriber(LoadLayout loadLayout, PaginationX paginationX){
        this.loadLayout = loadLayout;
        this.paginationX = paginationX;
    }

    @Override public void onCompleted() {

    }

    @Override public void onError(Throwable e) {
        if(loadLayout != null && paginationX != null) {
            // With pagination, an error replaces the view only while no page is held, so a failure
            // on a later page leaves the items already shown.
            if (paginationX.isEmpty()) {
                loadLayout.setMessage(e.getMessage());
                loadLayout.setStatus(LoadStatus.Error);
            }
        }else if (loadLayout != null){
            loadLayout.setMessage(e.getMessage());
            loadLayout.setStatus(LoadStatus.Error);
        }

        // The stack trace is printed in every case, even when no view is attached.
        e.printStackTrace();
    }

    @Override public void onNext(T t) {
        if(loadLayout != null && paginationX != null) {
            if (t instanceof PaginationX) {
                // Example: an empty result with an empty held pagination means there is no data at
                // all, so the empty message is shown as an error state; an empty later page still
                // counts as success.
                if(((PaginationX) t).isEmpty()&&paginationX.isEmpty()){
                    loadLayout.setMessage("暂时还没有数据");
                    loadLayout.setStatus(LoadStatus.Error);
                }else{
                    loadLayout.setStatus(LoadStatus.Success);
                }
            } else {
                loadLayout.setStatus(LoadStatus.Success);
            }
        }else if (loadLayout != null){
            loadLayout.setStatus(LoadStatus.Success);
        }
    }
}
