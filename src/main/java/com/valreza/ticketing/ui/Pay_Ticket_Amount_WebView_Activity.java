package com.valreza.ticketing.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.valreza.ticketing.Volley_Controller;

/** The payment gateway's page for a ticket ("web_url"), shown inside the app. */
public class Pay_Ticket_Amount_WebView_Activity extends AppCompatActivity {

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
