package com.pelderex.govinfoquery.demo.view.filterMenu.model;

import com.pelderex.govinfoquery.demo.view.filterMenu.view.FilterMenuView;

/**
 * 此接口为Filter Menu项的接口。
 * 添加本接口类同时也需要继承于一个View，表示本项的界面。
 * 本项的界面将会在点击Filter Menu头部TextView时弹出。
 */
public interface FilterAddMenuContainerViewInterface {
    /**
     * 此方法将会传入整体的FilterMenuView。
     * 可添加监听事件用于关闭整体的菜单。
     * @param menuView 整体的FilterMenuView
     */
    void addFilterMenuView(FilterMenuView menuView);

    /**
     * 显示本界面时的调用方法，将界面状态还原用
     */
    void show();

    /**
     * 本界面关闭时的调用的方法
     */
    void hide();
}
