package com.pelderex.govinfoquery.demo.view.filterMenu.model;

/**
 * 筛选结果的监听事件
 */
public interface FilterSelectResultListener {
    /**
     * 将返回用户在列表中最终选择的列表项实体。
     * @param item 用户在列表中最终选择的列表项实体
     */
    void onSelect(FilterListItemInterface item);
}
