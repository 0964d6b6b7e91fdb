/*
 * Builds a panel of six clickable rows and handles their taps, with the holder as the listener for
 * all of them. onClick picks the action by view id. Four rows start activities, one asks the Umeng
 * update agent for an update with a toast, and one deletes cache and database files and then shows
 * two toasts. Holder data is ignored.
 */
package com.dortaza.DBuy.holder;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dortaza.DBuy.AboutActivity;
import com.dortaza.DBuy.R;
import com.dortaza.DBuy.ScanActivity;
import com.dortaza.DBuy.TransparentActivity;
import com.dortaza.DBuy.TransparentActivity2;
import com.dortaza.DBuy.tools.DataCleanManager;
import com.dortaza.DBuy.tools.UiUtils;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;

public class MenuHolder extends BaseHolder<Object> implements View.OnClickListener{
    private RelativeLayout about_layout,scans_layout,updates_layout,feedback_layout,exit_layout,clean_layout;
    /**
     * Runs from BaseHolder's constructor, before this class's field initializers run. The row
     * fields must therefore keep no initializers, or these assignments would be overwritten.
     */
    @Override
    public View initView() {
        View view= UiUtils.inflate(R.layout.menu_holder);
        scans_layout= (RelativeLayout) view.findViewById(R.id.scans_layout);
        scans_layout.setOnClickListener(this);
        about_layout= (RelativeLayout) view.findViewById(R.id.about_layout);
        about_layout.setOnClickListener(this);
        feedback_layout= (RelativeLayout) view.findViewById(R.id.feedback_layout);
        feedback_layout.setOnClickListener(this);
        updates_layout= (RelativeLayout) view.findViewById(R.id.updates_layout);
        updates_layout.setOnClickListener(this);
        exit_layout= (RelativeLayout) view.findViewById(R.id.exit_layout);
        exit_layout.setOnClickListener(this);
        clean_layout= (RelativeLayout) view.findViewById(R.id.clean_layout);
        clean_layout.setOnClickListener(this);
        return view;
    }

    @Override
    public View getConvertView() {
        return super.getConvertView();
    }

    @Override
    public void refreshView(Object list) {

    }

    @Override
    public void onClick(View v) {
       switch (v.getId())
       {
           case R.id.scans_layout:
               // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an
               // Activity, which would otherwise throw. Each start below adds the flag too.
               Intent intent=new Intent(UiUtils.getContext(),ScanActivity.class);
               intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               UiUtils.getContext().startActivity(intent);
               break;
           case R.id.about_layout:
               Intent intent2=new Intent(UiUtils.getContext(), AboutActivity.class);
               intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               UiUtils.getContext().startActivity(intent2);
               break;
           case R.id.updates_layout:
               Toast.makeText(UiUtils.getContext(),"正在检查更新",Toast.LENGTH_SHORT).show();
               UmengUpdateAgent.forceUpdate(UiUtils.getContext());
               break;
           case R.id.clean_layout:
               // Clears the external and internal caches and the databases, then two folders under
               // the package's data directory. The toasts are queued only after these calls
               // return, and Android shows the second one after the first ends.
               DataCleanManager.cleanExternalCache(UiUtils.getContext());
               DataCleanManager.cleanInternalCache(UiUtils.getContext());
               DataCleanManager.cleanDatabases(UiUtils.getContext());
               // The path is built from the package name: package com.example gives
               // /data/data/com.example/app_webview/Cache/.
               DataCleanManager.deleteFilesByDirectory(new File("/data/data/" + UiUtils.getContext().getPackageName() + "/app_webview/Cache/"));
               DataCleanManager.deleteFilesByDirectory(new File("/data/data/" + UiUtils.getContext().getPackageName() + "/cache/xBitmapCache/"));
               Toast.makeText(UiUtils.getContext(),"正在清理",Toast.LENGTH_LONG).show();
               Toast.makeText(UiUtils.getContext(),"清理完成",Toast.LENGTH_SHORT).show();
               break;
           case R.id.feedback_layout:
               // Feedback and exit each start their own activity, which decides what happens next.
               Intent intent3=new Intent(UiUtils.getContext(), TransparentActivity2.class);
               intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               UiUtils.getContext().startActivity(intent3);
               break;
           case R.id.exit_layout:
               Intent intent4=new Intent(UiUtils.getContext(), TransparentActivity.class);
               intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               UiUtils.getContext().startActivity(intent4);
               break;
       }
    }
}
