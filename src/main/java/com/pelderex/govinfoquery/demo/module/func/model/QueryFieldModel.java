/*
 * Carries one query field's text value together with its Field descriptor; both classes implement
 * Serializable so the pair can go through Java serialization. Field keeps its display flags as
 * "1"/"0" strings and converts them to and from Boolean in its accessors.
 */
package com.pelderex.govinfoquery.demo.module.func.model;

import java.io.Serializable;

public class QueryFieldModel implements Serializable {

    /**
     * Describes the field's name and display flags; value holds its content as text.
     */
    private QueryFieldModel.Field type; // 字段描述
    private String value; // 值

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public QueryFieldModel.Field getType() {
        return type;
    }

    public void setType(QueryFieldModel.Field type) {
        this.type = type;
    }

    public static class Field implements Serializable{
        private String name; // 字段名称
        // 以下标志以 "1"/"0" 字符串保存
        private String isMainInfo;
        private String isDisplayTitle;
        private String isDisplay;

        /**
         * Anything other than exactly "1", including null when the flag was never set, reads as
         * false.
         */
        public Boolean getIsMainInfo() {
            return "1".equals(isMainInfo);
        }

        public void setIsMainInfo(Boolean isMainInfo) {
            // true stores "1" and false stores "0"; a null Boolean is unboxed here and throws
            // NullPointerException.
            this.isMainInfo = isMainInfo?"1":"0";
        }

        public Boolean getIsDisplayTitle() {
            return "1".equals(isDisplayTitle);
        }

        public void setIsDisplayTitle(Boolean isDisplayTitle) {
            this.isDisplayTitle = isDisplayTitle?"1":"0";
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Boolean getIsDisplay() {
            return "1".equals(isDisplay);
        }

        public void setIsDisplay(Boolean isDisplay) {
            this.isDisplay = isDisplay?"1":"0";
        }

    }
}
