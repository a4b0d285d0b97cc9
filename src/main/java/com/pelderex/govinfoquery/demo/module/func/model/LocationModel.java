/*
 * Holds one town and its villages. The villages sit in a map under string keys, and each one
 * carries the id of its town, which can be matched against Town.getId. getVillages returns the
 * stored map itself.
 */
package com.pelderex.govinfoquery.demo.module.func.model;

import java.util.HashMap;

/**
 * 一个镇和它的村，村按 id 存放
 */
public class LocationModel {
    private Town town;
    private HashMap<String, Village> villages;

    public Town getTown() {
        return town;
    }

    public HashMap<String, Village> getVillages() {
        return villages;
    }

    public static class Town {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class Village {
        private String name;
        private String townId;

        public String getName() {
            return name;
        }

        public String getTownId() {
            return townId;
        }
    }
}
