/*
 * Fills the screen with a WebView created in code and loads the "url" extra once, in onCreate.
 * Back is caught and finishes the activity with RESULT_OK and no data, so the caller learns only
 * that the page was closed, not what happened on it.
 */
package com.lorvozo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

/** Shows an order's page; closing it hands RESULT_OK back to the pay screen. */
public class YeepayWebActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        setContentView(web);
        web.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
