/*
 * Routes navigation in WebViewActivity's web view. When the external package checked below is
 * installed, matching product and coupon links open in that app and close the activity. Links to
 * the configured server, localhost or a 192.168 address are reloaded in the same view with
 * from=android_app added. Every other link takes the default WebViewClient path. A load error
 * swaps the page for a bundled error page, and an SSL error cancels the load.
 */
package com.dalsanex.cjcpzs.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dalsanex.cjcpzs.config.AppConfig;
import com.dalsanex.cjcpzs.download.AppUtils;

class ArticleWebViewClient extends WebViewClient {
	final WebViewActivity activity;

	ArticleWebViewClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// The asset error page is shown whatever the error code or failing URL.
		activity.webView.loadUrl("file:///android_asset/error_net.html");
	}

	@Override
	public void onReceivedSslError(WebView view,
			SslErrorHandler handler, SslError error) {
		// Cancelling refuses the certificate, so the page with the SSL error does not load.
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean flag;
		// Both app-launch branches apply only when this package is installed; otherwise these URLs
		// fall through to the server check below.
		if (AppUtils.isAppInstalled(activity, "com.taobao.taobao")) {
			if (url.startsWith("https://detail.m.tmall.com")
					|| url.startsWith("https://h5.m.taobao.com")) {
				Toast.makeText(activity, "正在启动手机淘宝！", Toast.LENGTH_SHORT)
						.show();
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri uri = Uri.parse(url);
				intent.setData(uri);
				// The explicit class name targets that app's detail screen directly, and finishing
				// afterwards leaves no empty article screen behind.
				intent.setClassName("com.taobao.taobao",
						"com.taobao.tao.detail.activity.DetailActivity");
				activity.startActivity(intent);
				activity.finish();
				return true;
			}
			if (url.startsWith("https://uland.taobao.com/coupon/edetail")) {
				Toast.makeText(activity, "正在启动手机淘宝！", Toast.LENGTH_SHORT)
						.show();
				url = "taobao://" + url.split("//")[1];
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri uri = Uri.parse(url);
				intent.setData(uri);
				activity.startActivity(intent);
				activity.finish();
				return true;
			}
		}
		if (url.indexOf(AppConfig.getServerUrl().split("//")[1]) == -1
				&& url.indexOf("localhost") == -1
				&& url.indexOf("192.168") == -1) {
			flag = super.shouldOverrideUrlLoading(view, url);
		} else {
			if (url.indexOf("?") != -1)
				view.loadUrl(url + "&from=android_app");
			else
				view.loadUrl(url + "?from=android_app");
			flag = true;
		}
		return flag;
	}
}
