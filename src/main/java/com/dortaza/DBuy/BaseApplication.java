/*
 * On creation the application stores itself in a static field, so getApplication, and
 * UiUtils.getContext through it, return null before this onCreate has run.
 */
package com.dortaza.DBuy;

import android.app.Application;

/**
 * Keeps the application context for UiUtils.getContext().
 */
public class BaseApplication extends Application {
    private static BaseApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }

    public static BaseApplication getApplication() {
        return application;
    }
}
