/*
 * Feeds the main screen's pager from a list of page models. Each added model becomes one page, in
 * the order added: its fragment is shown at that position, and its title is returned as the page
 * title that a tab strip can read.
 */
package com.pelderex.govinfoquery.demo.module.func.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelderex.govinfoquery.demo.module.func.model.MainFragmentPageModel;

import java.util.ArrayList;

/**
 * 首页的页面，每页一个 Fragment，标题用作 Tab
 */
public class MainViewPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<MainFragmentPageModel> pages = new ArrayList<>();

    public MainViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void add(MainFragmentPageModel page) {
        pages.add(page);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions run from 0 to getCount()-1, and any other index throws from the list.
        return pages.get(position).fragment;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).title;
    }
}
