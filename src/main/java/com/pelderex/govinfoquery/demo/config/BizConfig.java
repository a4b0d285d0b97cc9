/*
 * Holds one app-wide constant string that other code can read as a place name.
 */
package com.pelderex.govinfoquery.demo.config;

public class BizConfig {
    /**
     * 这几级的区域名字
     */
    public static final String address = "富顺";
}
