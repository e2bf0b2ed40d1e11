package com.valreza.ticketing.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.valreza.ticketing.Volley_Controller;

/** The card top-up page: shows the "web_url" it is given; the wallet refreshes its balance when it comes back. */
public class Card_WebView_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(Volley_Controller.route(getIntent().getStringExtra("web_url")));
    }
}
