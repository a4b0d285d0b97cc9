/*
 * Chooses the server base URL once, when the class is loaded, from the build's env value. Env 1
 * picks the second host, while 0 and any other value fall back to the first host.
 */
package com.pelderex.govinfoquery.demo.config;

import com.pelderex.govinfoquery.demo.BuildConfig;

public class NetworkConfig {
    public static int env = BuildConfig.env;
    public static String baseUrl;
    static {
        switch (env) {
            case 0:
                baseUrl = "http://api.example";
                break;
            case 1:
                baseUrl = "http://release.example:8888";
                break;
            default:
                baseUrl = "http://api.example";
        }
    }
}
