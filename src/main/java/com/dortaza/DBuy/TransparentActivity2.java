/*
 * One send button reads the text box and, when it is not blank, starts a system chooser with an
 * ACTION_SEND plain-text intent carrying the text, then closes this screen.
 */
package com.dortaza.DBuy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Feedback: hands the typed text to the user's mail or share app.
 */
public class TransparentActivity2 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        final EditText et_feedback = (EditText) findViewById(R.id.et_feedback);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = et_feedback.getText().toString().trim();
                // The text is trimmed first, so whitespace alone counts as empty, and the screen
                // stays open with a prompt.
                if (text.isEmpty()) {
                    Toast.makeText(TransparentActivity2.this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(send, getString(R.string.menu_feedback)));
                // Finishing right after the chooser starts means this screen closes whether or not
                // the user completes the send.
                finish();
            }
        });
    }
}
