/*
 * Shows a translator web page in a full-screen WebView. When the starting intent carries a
 * "FLOATING_TEXT" extra, that text is URL-encoded and appended to the page URL after a fragment
 * holding "auto" and the device language. The options menu holds one item, which opens
 * SettingsActivity.
 */
package com.melridex.deepl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import text.Strings;

public final class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open inside the WebView, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        String url = "https://www.deepl.com/translator";
        // FloatingTextSelection may pass a null text: then the plain page opens.
        String text = getIntent().getStringExtra("FLOATING_TEXT");
        if (text != null) {
            // E.g. "Guten Morgen" on an English locale gives translator#auto/en/Guten%20Morgen,
            // because Uri.encode turns the space into %20.
            url = Strings.concat(url, "#auto/", Locale.getDefault().getLanguage(), "/", Uri.encode(text));
        }
        webView.loadUrl(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.settings);
        // Returning true lets the menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Settings is the only item.
        startActivity(new Intent(this, SettingsActivity.class));
        return true;
    }
}
