/*
 * Shows one web page in a WebView with JavaScript and DOM storage enabled and a JsBridge attached,
 * taking the title, URL and description from the starting intent. The URL gets app query
 * parameters before loading, and ArticleWebViewClient handles navigation and errors. A share
 * button opens ShareActivity with the page's URL and title. Back and the up button walk the page
 * history before closing the activity, and pause and resume are reported to StatService.
 */
package com.dalsanex.cjcpzs.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dalsanex.cjcpzs.config.AppConfig;
import com.dalsanex.cjcpzs.ui.view.JsBridge;
import com.dalsanex.cjcpzs.download.NetworkUtils;
import com.dalsanex.util.SystemUtils;
import com.xinyuan.yx.R;

public class WebViewActivity extends android.support.v7.app.ActionBarActivity {
	WebView webView;
	private String title;
	private String description;
	private TextView titleView;
	private RelativeLayout bannerAd;
	private static String TAG = "AppX_BannerAd";
	private String fallbackTitle;
	private String url;
	/**
	 * Step back through the web history first and close only when there is none.
	 */
	private void goBackOrFinish() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}
	public void share(){
		Intent intent = new Intent();
		intent.setClass(this, ShareActivity.class);
		intent.putExtra("title", "分享到");
		intent.putExtra("name", "share");
		intent.putExtra("shareType","article");
		String shareTitle;
		// A title equal to this back label is swapped for fallbackTitle before sharing.
		if("返回".equals(title))
			shareTitle = fallbackTitle;
		else
			shareTitle = title;
		String shareDescription=description;
		// Only this one recommendation title gets its own share title and description; every other
		// page shares with the generic article description.
		if("智能推荐".equals(shareTitle)){
			shareTitle = "本期分析推荐";
			shareDescription="本期号码分析推荐，仅供参考！";
		}else{
			shareDescription="精彩文章推荐！";
		}
		intent.putExtra("shareUrl",url+(url.contains("?")?"&":"?")+"visitFrom=outside");
		intent.putExtra("shareTitle",shareTitle);
		intent.putExtra("shareDescription",shareDescription);
		startActivity(intent);
	}
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		setContentView(R.layout.l_articleview);
		webView = (WebView) findViewById(R.id.articleView);
		bannerAd = (RelativeLayout) findViewById(R.id.bannerAd);
		// Counts openings of this screen in AppConfig.serverParams; the entry must already hold a
		// number, or parseInt throws and creation stops.
		int openTime = Integer.parseInt(AppConfig.serverParams.get(
				"articleWebActivityOpenTime").toString());
		AppConfig.serverParams
				.put("articleWebActivityOpenTime", openTime + 1);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setDomStorageEnabled(true);
		// Pages reach JsBridge through the JavaScript name "android".
		webView.addJavascriptInterface(new JsBridge(this, webView),
				"android");
		// Without a network only a toast is shown: no page loads, and the toolbar, title and share
		// button stay as inflated.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "当前网络不可用！", Toast.LENGTH_SHORT)
					.show();
		} else {
			Intent intent = getIntent();
			// The toolbar stays only when the intent sets showBar to true.
			if (!intent.getBooleanExtra("showBar", false)) {
				findViewById(R.id.toolBar).setVisibility(View.GONE);
			}
			try {
				title = intent.getStringExtra("title");
				url = intent.getStringExtra("webUrl");
				description = intent.getStringExtra("description");
				
				setTitle(intent.getStringExtra("title"));
				webView.setWebViewClient(new ArticleWebViewClient(this));
				webView.setDownloadListener(new ArticleDownloadListener(this));
				if(url.contains("?"))
					url+="&from=android_app&os=android&appVersion="
							+ SystemUtils.getPackageInfo(this).versionName
							+ "&appName=" + "Android_yx";
				else
				url+="?from=android_app&os=android&appVersion="
							+ SystemUtils.getPackageInfo(this).versionName
							+ "&appName=" + "Android_yx";
				
				webView.loadUrl(url);
			} catch (Exception e) {
				// A failure here, such as a missing webUrl, is only printed; the page stays blank,
				// but the banner and share setup below still run.
				e.printStackTrace();
			}
			// The banner keeps its height only on a repeat launch whose intent asked for the ad;
			// otherwise its height is set to 0 to hide it.
			if(!AppConfig.repeatLaunch ||  !intent.getBooleanExtra("showAd", false)){
				bannerAd.getLayoutParams().height = 0;
			}
			titleView = (TextView) findViewById(R.id.titleView);
			TextView shareToView = (TextView) findViewById(R.id.shareTo);
			shareToView.setOnClickListener(new ShareClickListener(this));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.articlewebview_menu, menu);
		return true;
	}

	/** Called when the activity is about to be destroyed. */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Check if the key event was the Back button and if there's history
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		// Back with no history finishes the activity, and the default key handling still runs
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		// If it wasn't the Back key or there's no web page history, bubble up
		// to the default
		// system behavior (probably exit the activity)
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			goBackOrFinish();
			return true;
		}
		// Any menu item other than up closes the activity.
		finish();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pause and resume are reported in pairs to the statistics service for this activity.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
