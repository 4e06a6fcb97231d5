/*
 * A WebView set up for the app's pages: JavaScript, file access and DOM storage are on and caching
 * is off. A JsBridge is exposed to page scripts, and CustomWebViewClient turns it on or off for
 * each page.
 */
package com.dalsanex.cjcpzs.ui.view;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 自定义Ｗｅｂｖｉｅｗ控件
 * */
public class CustomWebView extends WebView {

	/**
	 * Set by CustomWebViewClient to the last link it left to default handling.
	 */
	String url;
	final JsBridge jsBridge;
	private Context context;
	public CustomWebView(Context context) {
		super(context);
		this.context = context;
		this.getSettings().setJavaScriptEnabled(true);
		this.getSettings().setAllowFileAccess(true);
		this.getSettings().setDomStorageEnabled(true);
		// The bridge must exist before the client is set, because the client switches it at every
		// page start.
		this.jsBridge = new JsBridge(context, this);
		this.addJavascriptInterface(jsBridge, "android");
		this.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		setWebViewClient(new CustomWebViewClient(this));
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
