/*
 * Keeps the Application in a static field, which initInstance sets.
 */
package com.selberix.utils;

import android.app.Application;

/**
 * 保存应用的Application（XDApplication启动时设置）
 */
public class ActivityHelper {

    private static Application application;

    public static void initInstance(Application app) {
        application = app;
    }
}
