/*
 * Shows the intent's "title" and "message" extras in an alert that back presses and outside taps
 * cannot dismiss; its OK button ends the activity.
 */
package com.brivafen.VideoCallMessenger.GCM;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class DailogeNotice extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setTitle(getIntent().getStringExtra("title"))
                .setMessage(getIntent().getStringExtra("message"))
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes the activity as well as the dialog, so no blank screen is left
                        // behind.
                        finish();
                    }
                }).create().show();
    }
}
