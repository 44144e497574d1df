/*
 * Shows the last stored push message in one TextView and rereads it from mobappcreator_store on
 * every resume, so a message stored while paused appears on return; with none stored it shows an
 * empty string.
 */
package com.rallalia.mobappcreator;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MainActivity extends Activity {
    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageView = new TextView(this);
        setContentView(messageView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        messageView.setText(getSharedPreferences("mobappcreator_store", MODE_PRIVATE).getString("pushMessage", ""));
    }
}
