/*
 * Build settings that aapt does not write: env picks the server in NetworkConfig (0 = the first
 * host).
 */
package com.pelderex.govinfoquery.demo;

public final class BuildConfig {
    public static final int env = 0;
}
