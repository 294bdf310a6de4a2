/*
 * Signs a device up for pushes. Once an email is entered, it gets a GCM registration id off the
 * main thread, then sends the email, the id and the app type to the push server's registration
 * URL. A JSON reply whose status is SUCCESS stores the email in the "GCM" preferences and opens
 * PreferenceActivity. Any other reply shows a "Registration failed" toast. getRegistrationEmail
 * reads the stored email back.
 */
package com.brivafen.VideoCallMessenger.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.brivafen.VideoCallMessenger.R;
import com.brivafen.VideoCallMessenger.GCM.Api_web;
import com.brivafen.VideoCallMessenger.GCM.GCM_Config;
import com.brivafen.VideoCallMessenger.GCM.PreferenceActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;

import org.json.JSONObject;

public class ActivityLogin extends Activity {
    EditText email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        email = (EditText) findViewById(R.id.email);

        findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input of only spaces counts as empty and just marks the field with
                // an error.
                final String mail = email.getText().toString().trim();
                if (mail.length() == 0) {
                    email.setError("Enter your email");
                    return;
                }
                // GCM registration blocks on the network, so it runs in doInBackground;
                // onPostExecute then calls register on the main thread.
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... params) {
                        try {
                            return GoogleCloudMessaging.getInstance(ActivityLogin.this).register(GCM_Config.SENDER_ID);
                        } catch (IOException e) {
                            // A failed registration gives null, and register still runs with it.
                            return null;
                        }
                    }

                    @Override
                    protected void onPostExecute(String regId) {
                        register(mail, regId);
                    }
                }.execute();
            }
        });
    }

    void register(final String mail, String regId) {
        RequestParams param = new RequestParams();
        param.put("email", mail);
        param.put("regId", regId);
        param.put("app_type", GCM_Config.APP_TYPE);
        Api_web.get(GCM_Config.REGISTRATION_URL, param, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    // Matching ignores case, so "success" passes too; a body that is not JSON or
                    // lacks status throws and falls through to the failure path.
                    if (new JSONObject(response).getString("status").equalsIgnoreCase("SUCCESS")) {
                        getSharedPreferences("GCM", MODE_PRIVATE).edit().putString("email", mail).commit();
                        startActivity(new Intent(ActivityLogin.this, PreferenceActivity.class));
                        return;
                    }
                } catch (Exception e) {
                }
                // Reached only when the status check did not pass; the null error goes unread,
                // since onFailure just shows the toast.
                onFailure(null, response);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                Toast.makeText(ActivityLogin.this, "Registration failed", Toast.LENGTH_LONG).show();
            }
        });
    }

    public static String getRegistrationEmail(Context context) {
        // Empty when no registration has succeeded yet.
        return context.getSharedPreferences("GCM", Context.MODE_PRIVATE).getString("email", "");
    }
}
