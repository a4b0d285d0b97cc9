/*
 * Holds the version-check payload: a list of package entries, each with an id, version, display
 * name, download path and forced-update flag.
 */
package com.pelderex.govinfoquery.demo.module.apkupdate;

import java.util.ArrayList;

public class VersionModel {
    public ArrayList<Apk> list;

    public static class Apk{
        public String id;
        public String version;
        public String name;
        public String path;
        public boolean force_update;
    }
}
