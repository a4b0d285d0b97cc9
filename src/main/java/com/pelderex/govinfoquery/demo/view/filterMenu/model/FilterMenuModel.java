package com.pelderex.govinfoquery.demo.view.filterMenu.model;

import android.view.View;

/**
 * ******************************
 * 完成类说明： 筛选菜单实体类
*******************************
 */
public class FilterMenuModel {
    /**
     * Holds one menu entry: the header title and the view that drops down under it; the view is
     * added to the popup on every open, so it must not already have a parent elsewhere.
     */
    private String title;
    private View filterView;

    /**
     * 构造方法
     * @param title 筛选菜单项
     * @param filterView 筛选的界面
     */
    public FilterMenuModel(String title, View filterView){
        // No null check: a null filterView would fail later when the menu opens and sets its
        // background.
        this.title = title;
        this.filterView = filterView;
    }

    /**
     * 返回筛选菜单显示的内容
     * @return 筛选菜单显示的内容
     */
    public String getTitle(){
        return title;
    }

    /**
     * 设置筛选菜单显示的内容
     * @param title 筛选菜单显示的内容
     */
    public void setTitle(String title){
        this.title = title;
    }

    /**
     * 返回筛选的界面
     * @return 筛选的界面
     */
    public View getFilterView(){
        return filterView;
    }

    /**
     * 筛选的界面
     * @param filterView 筛选的界面
     */
    public void setFilterView(View filterView){
        this.filterView = filterView;
    }
}
