/*
 * Stores one list entry's display text, filter value and parent value, and returns each unchanged
 * through the interface getters, so the level list can link an entry to its children by value.
 */
package com.pelderex.govinfoquery.demo.view.filterMenu.model;

/**
 * 筛选菜单的列表项的接口简易实现
 */
public class FilterMenuSimple implements FilterListItemInterface {
    private String dateStr;
    private String dateId;
    private String parentId;

    public FilterMenuSimple(String dateStr,String dateId){
        this.dateStr = dateStr;
        this.dateId = dateId;
        // Parent "0" marks a top-level entry, shown in the first column.
        this.parentId = "0";
    }

    public FilterMenuSimple(String dateStr,String dateId,String parentId){
        this.dateStr = dateStr;
        this.dateId = dateId;
        this.parentId = parentId;
    }

    @Override
    public String getFilterValue() {
        return dateId;
    }

    @Override
    public String getFilterName() {
        return dateStr;
    }

    @Override
    public String getFilterParentValue() {
        return parentId;
    }
}
