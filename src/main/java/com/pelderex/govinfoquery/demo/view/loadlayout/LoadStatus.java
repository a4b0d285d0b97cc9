/*
 * Names the three states that LoadLayout.setStatus switches between.
 */
package com.pelderex.govinfoquery.demo.view.loadlayout;

public enum LoadStatus {
    Loading, Success, Error;
}
