package com.pelderex.govinfoquery.demo.tools;

import android.app.Application;

/**
 * The application; code without a Context of its own reaches it through getInstance.
 */
public class App extends Application {
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }
}
