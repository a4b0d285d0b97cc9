/*
 * Holds one item list per level of a multi-level filter list, in the order added; the level
 * position indexes that order.
 */
package com.pelderex.govinfoquery.demo.view.filterMenu.adapter;

import com.pelderex.govinfoquery.demo.view.filterMenu.model.FilterListItemInterface;

import java.util.ArrayList;

/**
 * 每个item的 level 二级列表视图的适配器
 */

public class FilterLevelListContainerAdapter {

    private ArrayList< ArrayList<FilterListItemInterface> > listDatas = new ArrayList<>();

    /**
     * 添加列表到容器
     * @param list
     */
    public void addList(ArrayList<FilterListItemInterface> list){
        listDatas.add(list);
    }

    /**
     * 获取层数
     */
    public int getLevelCount(){
        return listDatas.size();
    }

    /**
     * 获取一个列表被子控件使用
     * @param position
     */
    public ArrayList<FilterListItemInterface> getList(int position){
        // position must be below getLevelCount(), otherwise ArrayList throws
        // IndexOutOfBoundsException.
        return listDatas.get(position);
    }

}
