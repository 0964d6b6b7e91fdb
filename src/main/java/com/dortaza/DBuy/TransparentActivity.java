/*
 * Both buttons share one click handler that switches on the view id: OK calls finishAffinity,
 * which finishes this activity and those below it in its task with the same affinity, while cancel
 * calls finish and returns to the screen beneath.
 */
package com.dortaza.DBuy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Exit: asks to confirm; OK closes the app's screens, cancel only this one.
 */
public class TransparentActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                finishAffinity();
                break;
            case R.id.btn_cancel:
                finish();
                break;
        }
    }
}
