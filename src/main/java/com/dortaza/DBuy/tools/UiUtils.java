/*
 * Helpers that get their context from BaseApplication's static instance, so they work only once
 * the application's onCreate has run.
 */
package com.dortaza.DBuy.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.dortaza.DBuy.BaseApplication;

public class UiUtils {
    public static Context getContext() {
        return BaseApplication.getApplication();
    }

    public static View inflate(int id) {
        return View.inflate(getContext(), id, null);
    }

    /**
     * Runs at once on the UI thread, else posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        // Equal loopers mean the caller is on the main thread, where running directly avoids a
        // needless queued message.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
