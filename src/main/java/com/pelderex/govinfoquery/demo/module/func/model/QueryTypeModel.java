/*
 * Describes one kind of query: the table id it looks up, a name, a description and an icon
 * address, with getters only.
 */
package com.pelderex.govinfoquery.demo.module.func.model;

import java.io.Serializable;

/**
 * 查询类型; Serializable, since it travels in intents.
 */
public class QueryTypeModel implements Serializable {
    private String tableId;
    private String name; // 类型名称
    private String description; // 类型说明
    private String icon; // 图标地址

    public String getTableId() {
        return tableId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }
}
