package com.pririvex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pririvex.R;
import com.pririvex.utils.Constants;

/**
 * 用户协议 (activity_webview: its own title wv_title over the page wv; back is the device's back key)
 */
public class ActivityWebView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_webview);
		WebView webView = (WebView) findViewById(R.id.wv);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(Constants.HTTP_URL_SHOP + "/agreement.html");
	}
}
