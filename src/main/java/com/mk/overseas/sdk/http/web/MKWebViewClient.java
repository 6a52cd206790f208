/*
 * Keeps link navigation inside the WebView it is attached to. The page start, finish and error
 * callbacks only pass on to WebViewClient, and the constructors store the Context and an optional
 * title TextView.
 */
package com.mk.overseas.sdk.http.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * 浏览器窗口的WebViewClient
 *
 */
public class MKWebViewClient extends WebViewClient {
	Context ctx;
	String title;
	TextView titleView;
	
	public MKWebViewClient(Context ctx){
		this.ctx = ctx;
	}

	public MKWebViewClient(Context ctx, TextView title){
		this.ctx = ctx;
		this.titleView = title;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}
	
	@Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true marks the navigation as handled by this client, and this loadUrl call is
		// what opens the link in the same view.
		view.loadUrl(url);
        return true;
    }
	
}
