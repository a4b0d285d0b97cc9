/*
 * Keeps the filter menu entries in insertion order and serves each one's title and view by
 * position; the count is how many entries were added.
 */
package com.pelderex.govinfoquery.demo.view.filterMenu.adapter;

import android.view.View;

import com.pelderex.govinfoquery.demo.view.filterMenu.model.FilterMenuModel;

import java.util.ArrayList;

/**
 * FilterView 菜单项的适配器
 */

public class FilterMenuAdapter {

    private ArrayList<FilterMenuModel> filterMenuList = new ArrayList<>();

    /**
     * 添加FilterMenuModel
     * @param filterMenu
     */
    public void addFilterMenu(FilterMenuModel filterMenu){
        filterMenuList.add(filterMenu);
    }

    /**
     * 获取标题
     * @param position
     */
    public String getTitle(int position){
        // A position outside 0 to getCount()-1 throws IndexOutOfBoundsException, here and in
        // getView.
        return filterMenuList.get(position).getTitle();
    }

    /**
     * 获取显示的视图
     * @param position
     */
    public View getView(int position){
        return filterMenuList.get(position).getFilterView();
    }

    /**
     * 获取数量
     */
    public int getCount(){
        return filterMenuList.size();
    }
}
