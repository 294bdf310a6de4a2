/*
 * Shows the web page named by the intent's "link" extra in a WebView that fills the whole
 * activity.
 */
package com.brivafen.VideoCallMessenger.GCM;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class CustomeWebView extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        setContentView(web);
        web.loadUrl(getIntent().getStringExtra("link"));
    }
}
