// Stand-in for Umeng's update service, which can't be had here.
package com.umeng.update;

import android.content.Context;
import android.widget.Toast;

/**
 * No update server is known, so the check only tells the user that no newer version was found.
 */
public class UmengUpdateAgent {
    public static void forceUpdate(Context context) {
        // This stub never asks a server and always reports no newer version, unlike Umeng's agent,
        // which checks its server for an update.
        Toast.makeText(context, "没有发现新版本", Toast.LENGTH_SHORT).show();
    }
}
