/*
 * Steers navigation and error handling for a CustomWebView. Links to the configured server, to
 * localhost or to 192.168 addresses are reloaded with a from=android_app query parameter. Other
 * links are stored in the view's url field and left to default handling. Before each page loads,
 * the view's JsBridge is enabled only for bundled assets and app hosts. Load errors show a bundled
 * error page, and SSL errors cancel the request.
 */
package com.dalsanex.cjcpzs.ui.view;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalsanex.cjcpzs.config.AppConfig;

class CustomWebViewClient extends WebViewClient{
	final CustomWebView webView;
	CustomWebViewClient(CustomWebView cWebView){
		this.webView = cWebView;
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean ret = false;
		// Keeps everything after the first "//" of the server URL, path included, and the test
		// below is a plain substring match on the whole link.
		String serverHost =AppConfig.getServerUrl().split("//")[1];
		if (url.indexOf(serverHost) != -1
				|| url.indexOf("localhost") != -1
				|| url.indexOf("192.168") != -1) {
			// Picks the separator for the marker: page?a=1 becomes page?a=1&from=android_app, and
			// page becomes page?from=android_app.
			if(url.indexOf("?")!=-1){//判断是否有参数
				view.loadUrl(url+"&from=android_app");
			}else{
				view.loadUrl(url+"?from=android_app");
			}
			ret = true;
		}else{
			webView.url = url;
			ret = super.shouldOverrideUrlLoading(view, url);
		}
		return ret;
	}
	
	@Override
	public void onPageStarted(final WebView view, final String url,
			final Bitmap favicon) {
		// Runs before the page's scripts, so bridge calls are answered only when the page's own
		// URL passes isAppUrl.
		webView.jsBridge.setEnabled(isAppUrl(url));
		super.onPageStarted(view, url, favicon);
	}

	/**
	 * Parses the URL and compares hosts exactly. Only bundled asset files count, or http/https
	 * URLs whose host equals the server host, is localhost, or starts with 192.168.
	 */
	private static boolean isAppUrl(String url) {
		if (url == null) {
			return false;
		}
		if (url.startsWith("file:///android_asset/")) {
			return true;
		}
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		String host = uri.getHost();
		if (host == null || (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme))) {
			return false;
		}
		String serverHost = Uri.parse(AppConfig.getServerUrl()).getHost();
		return host.equalsIgnoreCase(serverHost)
				|| host.equalsIgnoreCase("localhost")
				|| host.startsWith("192.168.");
	}
	
	@Override
	public void onReceivedError(final WebView view, final int errorCode,
			final String description, final String failingUrl) {
		// The bundled error page is itself an asset URL, so the bridge stays enabled on it.
		webView.loadUrl("file:///android_asset/error_net.html");
	}
	@Override
	public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) {
		handler.cancel();
	}
}
