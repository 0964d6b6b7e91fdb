/*
 * Builds its only view in code: a centered TextView holding the app label from PackageManager, a
 * space, then the package's versionName.
 */
package com.dortaza.DBuy;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shows the app's name and version as the package gives them.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView about = new TextView(this);
        about.setGravity(Gravity.CENTER);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            about.setText(info.applicationInfo.loadLabel(getPackageManager()) + " " + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // The app looks up its own package, so this is not expected; if it happens the view is
            // still shown, only empty.
            e.printStackTrace();
        }
        setContentView(about);
    }
}
