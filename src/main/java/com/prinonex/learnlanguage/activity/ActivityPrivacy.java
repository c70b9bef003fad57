/*
 * Creates a WebView in code as the whole content view, with no layout file, and loads the page
 * again on every creation, including after rotation.
 */
package com.prinonex.learnlanguage.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.sunapp.learnlanguage.R;

/** Shows the privacy policy page that R.string.PrivacyPolicyURL names. */
public class ActivityPrivacy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getString(R.string.PrivacyPolicyURL));
    }
}
