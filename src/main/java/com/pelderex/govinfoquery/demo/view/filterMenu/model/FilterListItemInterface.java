package com.pelderex.govinfoquery.demo.view.filterMenu.model;

/**
 * 用于列表项的实体接口。
 * 内容为列表项的3件套内容：父级筛选值，筛选值，以及文本。
 */
public interface FilterListItemInterface {
    /**
     * 返回筛选值
     * @return 筛选值
     */
    String getFilterValue();

    /**
     * 返回显示的列表项情况
     * @return 显示的列表项情况
     */
    String getFilterName();

    /**
     * 返回父级的筛选值
     * @return 父级的筛选值
     */
    String getFilterParentValue();
}
