/*
 * Robolectric tests, built on AppTestSupport's launch, idle and fake-server helpers, for the
 * article web view screen, the main screen's link handling and JavaScript bridge, the share screen
 * and WXEntryActivity. Activities are built fresh in each test. The article and share helpers run
 * the splash first only when AppConfig.serverParams is empty, and resetRunState clears it before
 * every test. Intents the app starts are read back from the shadow application's queue, where
 * nextStarted takes them one at a time, so the order of the calls and checks matters.
 */
package com.dalsanex.cjcpzs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import com.dalsanex.cjcpzs.config.AppConfig;
import com.dalsanex.cjcpzs.ui.view.JsBridge;
import com.dalsanex.cjcpzs.wxapi.WXEntryActivity;
import com.xinyuan.yx.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

public class ArticleAndShareTest extends AppTestSupport {
	/**
	 * The query the article screen is expected to append to the URL it loads; the tests join it
	 * with "?" or "&" depending on whether the URL already has a query.
	 */
	static final String APP_QUERY = "from=android_app&os=android&appVersion=1.0&appName=Android_yx";
	/**
	 * The bundled page the web view clients are expected to load after onReceivedError.
	 */
	static final String ERROR_PAGE = "file:///android_asset/error_net.html";

	static WebViewActivity article(Intent intent) {
		// The splash fills AppConfig.serverParams. The first article of a test runs it, and later
		// ones in the same test reuse the loaded parameters.
		if (AppConfig.serverParams.isEmpty())
			splash();
		// setup() carries the activity through create, start and resume, so the page has been
		// asked to load before the method returns.
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	}

	static Intent articleIntent(String url, String title) {
		return new Intent().putExtra("webUrl", url).putExtra("title", title);
	}

	/**
	 * NetworkUtils' checks return false for a null active network, so this puts the app offline
	 * for the rest of the test.
	 */
	void offline() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/**
	 * The shadow records each enqueued request, which lets the tests count and inspect downloads.
	 */
	ShadowDownloadManager downloads() {
		return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
	}

	@Test
	public void articleLoadsWithAppQueryAndSharesTheArticle() {
		// With showBar set and showAd absent, the toolbar is expected to be visible and the banner
		// to have zero height.
		WebViewActivity page = article(articleIntent("http://www.server.example/a.html", "文章").putExtra("showBar", true));
		String loaded = "http://www.server.example/a.html?" + APP_QUERY;
		assertEquals(loaded, shadowOf(page.webView).getLastLoadedUrl());
		// One article opening since the reset gives a count of 1.
		assertEquals(1, AppConfig.serverParams.get("articleWebActivityOpenTime"));
		assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.toolBar).getVisibility());
		assertEquals(0, page.findViewById(R.id.bannerAd).getLayoutParams().height);

		page.findViewById(R.id.shareTo).performClick();
		Intent share = nextStarted();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("article", share.getStringExtra("shareType"));
		// The loaded URL already has a query, so the outside mark is appended with "&".
		assertEquals(loaded + "&visitFrom=outside", share.getStringExtra("shareUrl"));
		assertEquals("文章", share.getStringExtra("shareTitle"));
		assertEquals("精彩文章推荐！", share.getStringExtra("shareDescription"));

		// Request 0 is the first download enqueued in this test, which is the one from this
		// listener call.
		shadowOf(page.webView).getDownloadListener().onDownloadStart("http://www.server.example/f.apk", "", "", "", 1);
		assertEquals("http://www.server.example/f.apk", shadowOf(downloads().getRequest(0)).getUri().toString());
	}

	@Test
	public void articleRulesForQueryBarAdRecommendationAndNetwork() {
		// With repeatLaunch set and showAd true, the banner is expected to get a height, and the
		// missing showBar hides the toolbar.
		AppConfig.repeatLaunch = true;
		WebViewActivity page = article(articleIntent("http://www.server.example/a.html?id=1", "智能推荐").putExtra("showAd", true));
		// The URL already carries id=1, so the app query is joined with "&".
		assertEquals("http://www.server.example/a.html?id=1&" + APP_QUERY, shadowOf(page.webView).getLastLoadedUrl());
		assertEquals(android.view.View.GONE, page.findViewById(R.id.toolBar).getVisibility());
		assertTrue(page.findViewById(R.id.bannerAd).getLayoutParams().height > 0);
		// The title picks the recommendation share texts instead of the article ones from the
		// first test.
		page.share();
		Intent share = nextStarted();
		assertEquals("本期分析推荐", share.getStringExtra("shareTitle"));
		assertEquals("本期号码分析推荐，仅供参考！", share.getStringExtra("shareDescription"));

		// A new article opened while offline is expected to show the network toast and load
		// nothing.
		offline();
		WebViewActivity offline = article(articleIntent("http://www.server.example/b.html", "文章"));
		assertEquals("当前网络不可用！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(offline.webView).getLastLoadedUrl());
	}

	@Test
	public void articleBackAndUpGoBackInHistoryElseFinish() {
		WebViewActivity page = article(articleIntent("http://www.server.example/a.html", "文章"));
		// Three entries leave c as current. Back goes to b and the home menu item to a, the volume
		// key changes nothing, and the last back, with no earlier history, finishes the page.
		shadowOf(page.webView).pushEntryToHistory("http://www.server.example/a.html");
		shadowOf(page.webView).pushEntryToHistory("http://www.server.example/b.html");
		shadowOf(page.webView).pushEntryToHistory("http://www.server.example/c.html");
		MainScreenTest.back(page);
		assertEquals("http://www.server.example/b.html", page.webView.getUrl());
		shadowOf(page).clickMenuItem(android.R.id.home);
		assertEquals("http://www.server.example/a.html", page.webView.getUrl());
		// A key other than back must leave the page open.
		page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(page.isFinishing());
		MainScreenTest.back(page);
		assertTrue(page.isFinishing());
	}

	@Test
	public void linksOnAppHostsReloadWithAppMarkOthersAreLeftToTheWebView() {
		MainActivity main = launch();
		WebView view = MainActivity.webView;
		WebViewClient client = shadowOf(view).getWebViewClient();
		// Each pair is a link on an app host (the server host, localhost, or a private-network IP)
		// and the URL expected to load in its place, with from=android_app joined by "?" or "&".
		String[][] cases = { { "http://www.server.example/a.html", "http://www.server.example/a.html?from=android_app" },
				{ "http://localhost/a.html?x=1", "http://localhost/a.html?x=1&from=android_app" },
				{ "http://192.168.1.2/a.html", "http://192.168.1.2/a.html?from=android_app" } };
		for (String[] c : cases) {
			// True means the client took the link over and reloaded it itself.
			assertTrue(client.shouldOverrideUrlLoading(view, c[0]));
			assertEquals(c[1], shadowOf(view).getLastLoadedUrl());
		}
		String before = shadowOf(view).getLastLoadedUrl();
		// A foreign host gives false and loads nothing new, so the WebView handles the link
		// itself.
		assertFalse(client.shouldOverrideUrlLoading(view, "http://other.example/a.html"));
		assertEquals(before, shadowOf(view).getLastLoadedUrl());

		// -2 is WebViewClient.ERROR_HOST_LOOKUP; any such error is expected to switch to the
		// bundled error page.
		client.onReceivedError(view, -2, "offline", "http://www.server.example/a.html");
		assertEquals(ERROR_PAGE, shadowOf(view).getLastLoadedUrl());
		final boolean[] cancelled = new boolean[1];
		// The stub records whether cancel is called; the SSL error object passed is null, so the
		// client is expected to cancel without reading it.
		client.onReceivedSslError(view, new SslErrorHandler() {
			@Override
			public void cancel() {
				cancelled[0] = true;
			}
		}, null);
		assertTrue(cancelled[0]);
		assertFalse(main.isFinishing());
	}

	@Test
	public void articleOpensTaobaoLinksInTaobaoAndShowsErrorPage() throws Exception {
		WebViewActivity page = article(articleIntent("http://www.server.example/a.html", "文章"));
		WebViewClient client = shadowOf(page.webView).getWebViewClient();
		client.onReceivedError(page.webView, -2, "offline", "http://www.server.example/a.html");
		assertEquals(ERROR_PAGE, shadowOf(page.webView).getLastLoadedUrl());
		// Even on the error page, an app-host link still reloads with the app mark.
		assertTrue(client.shouldOverrideUrlLoading(page.webView, "http://www.server.example/b.html"));
		assertEquals("http://www.server.example/b.html?from=android_app", shadowOf(page.webView).getLastLoadedUrl());
		// While no com.taobao.taobao package is installed, the item link is left to the web view
		// and no activity starts.
		assertFalse(client.shouldOverrideUrlLoading(page.webView, "https://h5.m.taobao.com/item.htm"));
		assertNull(nextStarted());

		// installApp registers a launcher activity, so a launch Intent exists. The same link now
		// opens that package, and the article page finishes.
		installApp("com.taobao.taobao");
		assertTrue(client.shouldOverrideUrlLoading(page.webView, "https://h5.m.taobao.com/item.htm"));
		assertEquals("com.taobao.taobao", nextStarted().getComponent().getPackageName());
		assertTrue(page.isFinishing());
		WebViewActivity coupon = article(articleIntent("http://www.server.example/a.html", "文章"));
		assertTrue(shadowOf(coupon.webView).getWebViewClient().shouldOverrideUrlLoading(coupon.webView,
				"https://uland.taobao.com/coupon/edetail?e=1"));
		assertEquals("taobao://uland.taobao.com/coupon/edetail?e=1", nextStarted().getDataString());
	}

	/** The main screen's bridge after the page has started on the url. */
	static JsBridge bridgeOn(String url) {
		WebView view = MainActivity.webView;
		// onPageStarted has to run first so the bridge knows the current page URL; the interface
		// registered under "android" is then fetched.
		shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
		return (JsBridge) shadowOf(view).getJavascriptInterface("android");
	}

	@Test
	public void bridgeAnswersOnlyOnAppPages() {
		launch();
		String call = "{\"method\":\"getAppName\"}";
		// Pages the bridge answers: the bundled asset, the server host, localhost on any port, and
		// a private-network IP over https.
		for (String url : new String[] { "file:///android_asset/error_net.html", "http://www.server.example/a.html",
				"http://localhost:8080/", "https://192.168.0.5/" })
			assertEquals(url, "优选", bridgeOn(url).callAndroid(call));
		// Refused, with null as the answer: a foreign host, a non-http scheme on localhost, a 10.x
		// IP, a private IP that appears only in the path, and a null URL.
		for (String url : new String[] { "http://other.example/", "ftp://localhost/", "http://10.0.0.1/", "http://evil.example/192.168.1.1", null })
			assertNull(url, bridgeOn(url).callAndroid(call));
	}

	@Test
	public void bridgeOpensTheAppsPagesAndReturnsItsValues() throws Exception {
		MainActivity main = launch();
		JsBridge bridge = bridgeOn(AppConfig.getServerUrl() + "/index.html");
		// The alert method shows msg as a toast.
		bridge.callAndroid("{\"method\":\"alert\",\"msg\":\"你好\"}");
		assertEquals("你好", ShadowToast.getTextOfLatestToast());

		// joinQQQun is expected to start a page named "qun" that carries the qunAppName extra.
		bridge.callAndroid("{\"method\":\"joinQQQun\",\"qunAppName\":\"Android_tbk\"}");
		Intent qun = nextStarted();
		assertEquals("qun", qun.getStringExtra("name"));
		assertEquals("Android_tbk", qun.getStringExtra("qunAppName"));
		bridge.callAndroid("{\"method\":\"share\"}");
		assertEquals("http://www.share-app.example/app.html", nextStarted().getStringExtra("shareUrl"));
		bridge.callAndroid("{\"method\":\"openDonar\",\"title\":\"打赏\"}");
		assertEquals("donar", nextStarted().getStringExtra("name"));
		// Once showDonar is false, openDonar returns an empty string, shows the closed toast and
		// starts nothing.
		AppConfig.serverParams.put("showDonar", Boolean.FALSE);
		assertEquals("", bridge.callAndroid("{\"method\":\"openDonar\",\"title\":\"打赏\"}"));
		assertEquals("打赏通道已经关闭！", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());

		bridge.callAndroid("{\"method\":\"viewInWebView\",\"url\":\"http://www.server.example/v.html\",\"showBar\":true,\"showAd\":true,\"title\":\"看看\"}");
		Intent view = nextStarted();
		assertEquals(WebViewActivity.class.getName(), view.getComponent().getClassName());
		assertEquals("http://www.server.example/v.html", view.getStringExtra("webUrl"));
		assertTrue(view.getBooleanExtra("showBar", false) && view.getBooleanExtra("showAd", false));
		assertEquals("看看", view.getStringExtra("title"));
		// Without a title, the page title defaults to the back label.
		bridge.callAndroid("{\"method\":\"viewInWebView\",\"url\":\"http://www.server.example/v.html\"}");
		assertEquals("返回", nextStarted().getStringExtra("title"));

		assertEquals("com.xinyuan.yx", bridge.callAndroid("{\"method\":\"getPackageName\"}"));
		assertEquals("1", bridge.callAndroid("{\"method\":\"getAppVersionCode\"}"));
		assertEquals("official", bridge.callAndroid("{\"method\":\"getChannel\"}"));
		assertEquals("1.0", bridge.callAndroid("{\"method\":\"getAppVersionName\"}"));
		installApp("com.tencent.mm");
		// Answers are given per package, in order, joined by commas: com.tencent.mm is installed
		// and gives 1, and com.none.app gives 0.
		assertEquals("1,0", bridge.callAndroid("{\"method\":\"checkAppInstall\",\"packages\":\"com.tencent.mm,com.none.app\"}"));

		// Without qunAppName the call returns null and starts nothing.
		assertNull(bridge.callAndroid("{\"method\":\"joinQQQun\"}"));
		assertNull(nextStarted());
		bridge.callAndroid("{\"method\":\"closeWin\"}");
		assertTrue(main.isFinishing());
	}

	@Test
	public void bridgeStartsOtherAppsDownloadsAndRefreshes() throws Exception {
		launch();
		JsBridge bridge = bridgeOn("http://localhost/index.html");
		installApp("com.other.app");
		// openOtherApp starts the package's launcher activity, which exists only after installApp.
		bridge.callAndroid("{\"method\":\"openOtherApp\",\"packageName\":\"com.other.app\"}");
		assertEquals("com.other.app", nextStarted().getComponent().getPackageName());
		bridge.callAndroid("{\"method\":\"openTaoBao\",\"url\":\"https://h5.m.taobao.com/item.htm?id=3\"}");
		assertEquals("taobao://h5.m.taobao.com/item.htm?id=3", nextStarted().getDataString());
		bridge.callAndroid("{\"method\":\"viewInBrowser\",\"url\":\"http://other.example/\"}");
		Intent browser = nextStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://other.example/", browser.getDataString());

		installApp("com.tencent.mm");
		// The text is copied to the clipboard and the toast shown before com.tencent.mm is
		// started.
		bridge.callAndroid("{\"method\":\"openWeiXin\",\"textToCopy\":\"yx123\",\"alertMsg\":\"已复制\"}");
		assertEquals("yx123", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertEquals("已复制", ShadowToast.getTextOfLatestToast());
		assertEquals("com.tencent.mm", nextStarted().getComponent().getPackageName());

		// The first call shows the start toast and enqueues one request. After that request is
		// marked running, the same call returns "" with the in-progress toast, and the count stays
		// at 1.
		String download = "{\"method\":\"download\",\"fileUrl\":\"http://www.server.example/f.apk\",\"fileCnName\":\"工具\",\"fileName\":\"f.apk\"}";
		bridge.callAndroid(download);
		assertEquals("开始下载工具！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, downloads().getRequestCount());
		shadowOf(downloads().getRequest(0)).setStatus(DownloadManager.STATUS_RUNNING);
		assertEquals("", bridge.callAndroid(download));
		assertEquals("正在下载......", ShadowToast.getTextOfLatestToast());
		assertEquals(1, downloads().getRequestCount());

		// Online, refresh restarts the splash with FLAG_ACTIVITY_CLEAR_TOP. Offline, it returns
		// "0", shows a toast and starts nothing.
		bridge.callAndroid("{\"method\":\"refresh\"}");
		Intent restart = nextStarted();
		assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		offline();
		assertEquals("0", bridge.callAndroid("{\"method\":\"refresh\"}"));
		assertEquals("网络未连接，请检查您的网络再试！", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
	}

	static ShareActivity share(Intent intent) {
		if (AppConfig.serverParams.isEmpty())
			splash();
		// Every share Intent gets the same title, description and URL extras; the Intent passed in
		// adds only the type flags.
		return Robolectric.buildActivity(ShareActivity.class, intent.putExtra("shareTitle", "标题")
				.putExtra("shareDescription", "摘要").putExtra("shareUrl", "http://www.server.example/a.html")).setup().get();
	}

	static String platform(GridView grid, int position) {
		// Each grid item is a map whose "text" entry is the platform label.
		return ((Map<?, ?>) grid.getAdapter().getItem(position)).get("text").toString();
	}

	@Test
	public void shareGridHandsTheShareToQqAndShowsItsError() throws Exception {
		// The article share type is expected to give the friend slogan and two platforms.
		ShareActivity page = share(new Intent().putExtra("shareType", "article"));
		assertEquals("将信息通过以下方式分享给好友。", ((TextView) page.findViewById(R.id.shareSlogan)).getText());
		GridView grid = (GridView) page.findViewById(R.id.shareGridView);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("QQ好友", platform(grid, 0));
		assertEquals("QQ空间", platform(grid, 1));

		// With no QQ package installed, a click on position 0 ends in an alert whose message
		// starts with onError:code:. idleFor(0) runs the posted work so the dialog exists before
		// it is read.
		grid.performItemClick(null, 0, 0);
		idleFor(0);
		String error = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(error, error.startsWith("onError:code:"));

		// The ACTION_SEND filter with the default category lets the share Intent resolve to
		// com.tencent.mobileqq.
		IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
		send.addCategory(Intent.CATEGORY_DEFAULT);
		installApp("com.tencent.mobileqq", send);
		grid.performItemClick(null, 0, 0);
		Intent qq = nextStarted();
		assertEquals("标题", qq.getStringExtra("title"));
		assertEquals("摘要", qq.getStringExtra("summary"));
		assertEquals("http://www.server.example/a.html", qq.getStringExtra("targetUrl"));
		assertEquals("http://www.content-site.example/img/jrng_logo.png", qq.getStringExtra("imageUrl"));
		assertTrue(qq.hasExtra("appName"));

		// The second platform's Intent arrives later than the click, so until polls the main
		// looper until an activity has been started.
		grid.performItemClick(null, 1, 1);
		until(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent qzone = nextStarted();
		assertEquals("标题", qzone.getStringExtra("title"));
		assertEquals("http://www.content-site.example/img/jrng_logo.png", qzone.getStringArrayListExtra("imageUrl").get(0));

		shadowOf(page).clickMenuItem(android.R.id.home);
		assertTrue(page.isFinishing());
	}

	@Test
	public void shareGridOffersFaceToFacePage() {
		// showFaceToFace adds a third item at position 2, which opens the face-to-face web page.
		ShareActivity page = share(new Intent().putExtra("showFaceToFace", true));
		assertEquals("将本软件分享给好友。", ((TextView) page.findViewById(R.id.shareSlogan)).getText());
		GridView grid = (GridView) page.findViewById(R.id.shareGridView);
		assertEquals("扫码面对面", platform(grid, 2));
		grid.performItemClick(null, 2, 2);
		assertEquals("http://www.portal.example/html/apps/faceToFace.html", nextStarted().getStringExtra("webUrl"));
	}

	@Test
	public void weChatCallbackShowsSuccessClosesOnCancelAndOnClose() {
		// errCode 0 shows the success text and stays open until close is clicked, while -2
		// finishes the activity at once.
		WXEntryActivity ok = Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", 0)).setup().get();
		assertEquals("分享成功！", ((TextView) ok.findViewById(R.id.shareToWxQInfo)).getText());
		assertFalse(ok.isFinishing());
		ok.findViewById(R.id.afterShareToWxqClose).performClick();
		assertTrue(ok.isFinishing());
		WXEntryActivity cancelled = Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", -2)).setup().get();
		assertTrue(cancelled.isFinishing());
	}
}
