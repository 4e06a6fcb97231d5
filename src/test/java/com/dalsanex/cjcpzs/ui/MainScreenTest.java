/*
 * Drives the app's launch and main screen through Robolectric and checks what each step leaves
 * behind: the parameters loaded into AppConfig.serverParams and the counters saved to the store,
 * the splash-to-main hand-off, tab switching, and the startup report with its upgrade dialog. It
 * also covers the DownloadManager hand-off for the APK, the back-key exit rule and the settings
 * exit path. Each test starts from the state that AppTestSupport prepares. Timed steps move the
 * main looper on with idleFor. Work that runs in the background is awaited or run directly, so
 * that toasts and dialogs can be checked afterwards.
 */
package com.dalsanex.cjcpzs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsanex.cjcpzs.config.AppConfig;
import com.dalsanex.cjcpzs.data.ParameterManager;
import com.dalsanex.cjcpzs.download.AppUtils;
import com.dalsanex.cjcpzs.download.DownloadManagerHelper;
import com.xinyuan.yx.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.httpclient.FakeHttp;

public class MainScreenTest extends AppTestSupport {
	static final String START_URL = "http://127.0.0.1:8080/sys/appClientStart.action";
	static final String QUERY = "?from=android_app&os=android&version=1.0&appName=Android_yx";

	@Test
	public void launchCopiesDatabaseOnceLoadsParametersAndOpensMainAfterOneSecond() {
		// On a first launch nothing has been stored yet, so switchTimes loads as "0", host keeps
		// its default value and repeatLaunch stays false.
		SplashScreenActivity first = Robolectric.buildActivity(SplashScreenActivity.class).create().get();
		assertEquals("0", AppConfig.serverParams.get("switchTimes"));
		assertEquals("http://www.portal.example", AppConfig.serverParams.get("host"));
		assertFalse(AppConfig.repeatLaunch);
		assertEquals(View.INVISIBLE, first.findViewById(R.id.slogan).getVisibility());
		assertEquals(View.INVISIBLE, first.findViewById(R.id.copyright).getVisibility());
		assertEquals(R.drawable.splash_txmz,
				shadowOf(first.findViewById(R.id.splash_bg).getBackground()).getCreatedFromResId());

		// Idling 999 ms and then 1 ms pins the delay to exactly 1000 ms: nothing has started at
		// 999 ms, while at 1000 ms MainActivity is started and the splash is finishing.
		idleFor(999);
		assertNull(shadowOf(first).peekNextStartedActivity());
		idleFor(1);
		assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		assertTrue(first.isFinishing());

		// With a stored switchTimes of "2", a second splash loads that value and marks the launch
		// as a repeat.
		new ParameterManager(app).saveParameter("switchTimes", "2");
		splash();
		assertEquals("2", AppConfig.serverParams.get("switchTimes"));
		assertTrue(AppConfig.repeatLaunch);
	}

	@Test
	public void tabsShowTheirPagesOneAtATime() {
		MainActivity main = launch();
		LinearLayout tabHead = (LinearLayout) main.findViewById(R.id.MainUiTabHead);
		String[] labels = { "首页", "榜单", "品牌", "折扣", "个人中心" };
		assertEquals(5, tabHead.getChildCount());
		// Each tab is a LinearLayout whose second child (index 1) is the label TextView, so
		// labels[i] is compared with that child.
		for (int i = 0; i < 5; i++)
			assertEquals(labels[i], ((TextView) ((LinearLayout) tabHead.getChildAt(i)).getChildAt(1)).getText());
		View home = main.findViewById(R.id.home);
		assertEquals(View.VISIBLE, home.getVisibility());
		// The home page is the server URL plus QUERY, loaded in the static MainActivity.webView.
		assertEquals(AppConfig.getServerUrl() + QUERY, MainActivity.webView.getUrl());

		TabItemView brand = (TabItemView) tabHead.getChildAt(2);
		brand.performClick();
		// The 20 ms idle lets the work posted by the click run before the colours and visibilities
		// are read.
		idleFor(20);
		assertEquals(brand.selectedColor, ((android.graphics.drawable.ColorDrawable) brand.getBackground()).getColor());
		TabItemView first = (TabItemView) tabHead.getChildAt(0);
		assertEquals(first.normalColor, ((android.graphics.drawable.ColorDrawable) first.getBackground()).getColor());
		LinearLayout tools = (LinearLayout) main.findViewById(R.id.tools);
		assertEquals(View.VISIBLE, tools.getVisibility());
		assertEquals(View.INVISIBLE, home.getVisibility());
		assertEquals("http://www.portal.example/pinpai.html" + QUERY, ((android.webkit.WebView) tools.getChildAt(0)).getUrl());

		View homeWebView = MainActivity.webView;
		first.performClick();
		idleFor(20);
		assertEquals(View.VISIBLE, home.getVisibility());
		assertEquals(View.INVISIBLE, tools.getVisibility());
		assertEquals(homeWebView, MainActivity.webView);
		assertEquals(1, tools.getChildCount());
	}

	@Test
	public void eachMainStartRaisesTheLaunchCounters() {
		launch();
		// loadParameters re-reads the store, so the "1" values below were saved by a single start
		// of MainActivity and are not merely held in memory.
		new ParameterManager(app).loadParameters();
		assertEquals("1", AppConfig.serverParams.get("switchTimes"));
		assertEquals("1", AppConfig.serverParams.get("autoCheckNew"));
	}

	/**
	 * Builds the reply to the startup report. The server's version sits under the "Android_yx"
	 * key, and forceDownload and fakePackageName are the cases that the upgrade tests vary.
	 */
	static JSONObject startAnswer(String version, String forceDownload) throws Exception {
		return new JSONObject().put("server", "http://app.server.example").put("kfQQ", "10001")
				.put("kfEmail", "kf@server.example").put("Android_yx", version).put("splashAdFrequency", "3")
				.put("url", "http://app.server.example/yx.apk").put("app_cnname", "优选").put("app_name", "yx.apk")
				.put("forceDownload", forceDownload).put("fakePackageName", "com.other.app");
	}

	@Test
	public void startReportKeepsTheAnswerAndOffersANewerVersionForDownload() throws Exception {
		answer(START_URL, startAnswer("2.0", "0"));
		splash();
		AppConfig.serverParams.put("autoCheckNew", "5");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits for the background report to finish before its request and results are inspected.
		awaitExecutor();

		assertEquals(START_URL, FakeHttp.getLatestSentHttpRequest().getRequestLine().getUri());
		JSONObject sent = postedParam();
		assertEquals("Android_yx", sent.getString("productName"));
		assertEquals("official", sent.getString("channel"));
		assertEquals(1, sent.getInt("versionCode"));
		assertEquals("1.0", sent.getString("versionName"));
		assertEquals("优选", sent.getString("appCnName"));
		assertTrue(sent.has("clientId") && sent.has("osVersion"));
		// The reply's "server" replaces the server URL, and kfQQ and kfEmail land in memory.
		// splashAdFrequency is read only after loadParameters, which shows that it was saved to
		// the store.
		assertEquals("http://app.server.example", AppConfig.getServerUrl());
		assertEquals("10001", AppConfig.serverParams.get("kfQQ"));
		assertEquals("kf@server.example", AppConfig.serverParams.get("kfEmail"));
		new ParameterManager(app).loadParameters();
		assertEquals("3", AppConfig.serverParams.get("splashAdFrequency"));

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// In this dialog it is the negative button that starts the download. The toast names the
		// app by app_cnname, and exactly one DownloadManager request is queued, carrying the
		// reply's url and title.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idleFor(0);
		assertEquals("正在下载优选！", ShadowToast.getTextOfLatestToast());
		ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(1, downloads.getRequestCount());
		assertEquals("http://app.server.example/yx.apk", shadowOf(downloads.getRequest(0)).getUri().toString());
		assertEquals("优选", shadowOf(downloads.getRequest(0)).getTitle());

		// Versions compare number by number: 1.10 is newer than 1.9.
		FakeHttp.clearHttpResponseRules();
		answer(START_URL, startAnswer("1.10", "0"));
		// MainActivity.appVersion is static, so setting it changes the version that the next check
		// compares against.
		MainActivity.appVersion = "1.9";
		AppConfig.serverParams.put("autoCheckNew", "5");
		ShadowAlertDialog.reset();
		// run() is called on the test thread rather than through the executor, so the dialog can
		// be checked right after the looper idles.
		new StartupTask(main).run();
		idleFor(0);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aFailedParameterBatchLeavesTheDatabaseToOthers() {
		splash();
		List<String[]> parameters = new ArrayList<String[]>();
		parameters.add(new String[] { "4", "splashAdFrequency" });
		// The second entry has three elements, which makes saveParameters throw
		// IllegalArgumentException.
		parameters.add(new String[] { "4", "splashAdFrequency", "switchTimes" });
		try {
			new ParameterManager(app).saveParameters(parameters);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		// After the failed batch, a single save and a load still work, so the failure did not
		// leave the database unusable.
		new ParameterManager(app).saveParameter("splashAdFrequency", "5");
		new ParameterManager(app).loadParameters();
		assertEquals("5", AppConfig.serverParams.get("splashAdFrequency"));
	}

	@Test
	public void newsMessageWithoutItsViewStillClosesTheDialog() {
		// A MainFragment that was never attached has no view. Message what=9 with a news JSON
		// payload must still dismiss its progress dialog.
		MainFragment fragment = new MainFragment();
		fragment.progressDialog = AppUtils.createProgressDialog(splash());
		fragment.progressDialog.show();
		new FragmentMessageHandler(fragment).handleMessage(Message.obtain(null, 9, "{\"title\":\"t\",\"url\":\"u\",\"id\":1}"));
		assertFalse(fragment.progressDialog.isShowing());
	}

	@Test
	public void noUpgradeDialogForOlderVersionsLowSettingInstalledFakeOrNoAnswer() throws Exception {
		splash();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		awaitExecutor();
		installApp("com.other.app");
		Object[][] cases = { { "1.0", "0", "5" }, { "2.0", "0", "4" }, { "2.0", "1", "5" }, { null, null, "5" } };
		for (Object[] c : cases) {
			FakeHttp.clearHttpResponseRules();
			// A null version stands for a server error: every request gets HTTP 500 instead of a
			// reply.
			if (c[0] == null)
				FakeHttp.setDefaultHttpResponse(500, "");
			else
				answer(START_URL, startAnswer((String) c[0], (String) c[1]));
			AppConfig.serverParams.put("autoCheckNew", c[2]);
			ShadowAlertDialog.reset();
			new StartupTask(main).run();
			idleFor(0);
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
		// None of the four cases closes the main screen.
		assertFalse(main.isFinishing());
	}

	@Test
	public void downloadEndInstallsTheApkReportsFailureAndRunningOneIsNotQueuedTwice() {
		DownloadManagerHelper helper = new DownloadManagerHelper(app);
		helper.startDownload("http://app.server.example/yx.apk", "优选", "yx.apk");
		ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
		DownloadManager.Request request = downloads.getRequest(0);

		// While the first request reports RUNNING, a second call for the same URL returns that
		// status and queues nothing new.
		shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
		assertEquals(DownloadManager.STATUS_RUNNING, helper.startDownload("http://app.server.example/yx.apk", "优选", "yx.apk"));
		assertEquals(1, downloads.getRequestCount());

		shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
		// The same request is reused with a changed status: FAILED shows a failure toast, and
		// SUCCESSFUL starts an ACTION_VIEW intent with the APK MIME type, which opens the
		// installer.
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		idleFor(0);
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());

		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		idleFor(0);
		Intent installer = nextStarted();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
	}

	static void back(Activity activity) {
		// Calls onKeyDown directly with a BACK key-down event, the way a hardware back press
		// reaches the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backAsksOnceThenFinishesWithinThreeSeconds() {
		MainActivity main = launch();
		shadowOf(MainActivity.webView).pushEntryToHistory(MainActivity.webView.getUrl());
		// The top page carries isTab=1, and back on it does not move back in the history: the URL
		// stays, and the exit hint appears instead.
		shadowOf(MainActivity.webView).pushEntryToHistory("http://www.server.example/list.html?isTab=1");
		back(main);
		assertEquals("再按一次退出程序！", ShadowToast.getTextOfLatestToast());
		assertEquals("http://www.server.example/list.html?isTab=1", MainActivity.webView.getUrl());
		// After 3000 ms the first press has expired, so the next back only shows the hint again. A
		// third press inside the window finishes the activity.
		idleFor(3000);
		ShadowToast.reset();
		back(main);
		assertEquals("再按一次退出程序！", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
	}

	@Test
	public void backGoesBackInWebHistory() {
		MainActivity main = launch();
		String home = MainActivity.webView.getUrl();
		shadowOf(MainActivity.webView).pushEntryToHistory(home);
		// A page without isTab=1 is left by going back in the WebView history to the home URL, and
		// the activity stays open.
		shadowOf(MainActivity.webView).pushEntryToHistory("http://www.server.example/article.html");
		back(main);
		assertEquals(home, MainActivity.webView.getUrl());
		assertFalse(main.isFinishing());
	}

	@Test
	public void menuOpensSettingsWhoseExitFinishesTheApp() {
		MainActivity main = launch();
		// The settings item starts SettingActivity for a result. Its exit button sets RESULT_OK,
		// and passing that result back to main finishes it.
		shadowOf(main).clickMenuItem(R.id.action_settings);
		Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
		setting.findViewById(R.id.exit).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
		shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
		assertTrue(main.isFinishing());
	}
}
