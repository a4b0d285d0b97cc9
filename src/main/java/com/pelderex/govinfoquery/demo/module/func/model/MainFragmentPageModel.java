/*
 * Pairs a display title with its Fragment instance; both fields are public and are set once by the
 * constructor.
 */
package com.pelderex.govinfoquery.demo.module.func.model;

import android.support.v4.app.Fragment;

/**
 * 首页Tab对应的Fragment
 */

public class MainFragmentPageModel {

    public String title;
    public Fragment fragment;

    public MainFragmentPageModel(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }
}
