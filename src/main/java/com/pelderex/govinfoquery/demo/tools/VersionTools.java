package com.pelderex.govinfoquery.demo.tools;

import android.content.pm.PackageManager;

public class VersionTools {

    /**
     * The installed app's version code, as the manifest gives it.
     */
    public static int getVersionCode() {
        try {
            return App.getInstance().getPackageManager()
                    .getPackageInfo(App.getInstance().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
