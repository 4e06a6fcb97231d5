/*
 * Checks the settings list and each SystemInfoActivity page it opens, chosen by the "name" extra.
 * The pages covered are the auto-update switch, the update check, feedback sending with its length
 * and count limits, about, QQ groups, donation and the warning page. Pages that load data post to
 * FakeHttp and fill their views later, so the tests wait with until/untilSent before reading the
 * views. Saved settings are checked by clearing or reloading AppConfig.serverParams from
 * ParameterManager. Layouts built in code are read by child index through contentRoot and text.
 */
package com.dalsanex.cjcpzs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsanex.cjcpzs.config.AppConfig;
import com.dalsanex.cjcpzs.data.ParameterManager;
import com.dalsanex.lib.base.http.HttpClient;
import com.xinyuan.yx.R;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.httpclient.FakeHttp;

public class SettingsPagesTest extends AppTestSupport {
	/**
	 * The update check posts here. The other three URLs serve the feedback page and the QQ group
	 * page.
	 */
	static final String CHECK_URL = "https://www.portal.example/sys/checkNewClienVersion.action";
	static final String FEEDBACK_URL = "http://www.portal.example/sys/feedback";
	static final String QUNS_URL = "http://www.service-site.example/sys/getQQQuns.action";
	static final String QUN_CLICK_URL = "http://www.service-site.example/sys/qunClick.action";

	/** A settings page opened as the settings list opens it, after the app's launch. */
	static SystemInfoActivity page(String name, String... extra) {
		// The splash runs only while no parameters are loaded, so later page() calls in the same
		// test keep the values already in memory.
		if (AppConfig.serverParams.isEmpty())
			splash();
		Intent intent = new Intent().putExtra("name", name).putExtra("title", name);
		if (extra.length > 0)
			intent.putExtra(extra[0], extra[1]);
		return Robolectric.buildActivity(SystemInfoActivity.class, intent).setup().get();
	}

	static LinearLayout contentRoot(SystemInfoActivity page) {
		// The first child of the content frame is the root that the checkNew and feedback pages
		// fill with views by index.
		return (LinearLayout) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
	}

	static String text(ViewGroup group, int index) {
		return ((TextView) group.getChildAt(index)).getText().toString();
	}

	@Test
	public void settingsListOpensEachPageAndUpCloses() {
		// The list has four rows. Clicking each one starts SystemInfoActivity for a result with
		// the row's name and title as extras.
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		ListView list = (ListView) settings.findViewById(R.id.settingList);
		String[] titles = { "自动更新设置", "检查更新", "意见反馈", "关于我们" };
		String[] names = { "autoCheckNew", "checkNew", "feedback", "about" };
		int[] icons = { R.drawable.icon_setting, R.drawable.icon_checknew, R.drawable.icon_x, R.drawable.icon_about };
		assertEquals(4, list.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.settingTitle)).getText());
			// The icon is identified by the resource ID its drawable was created from.
			assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.settingIcon)).getDrawable()).getCreatedFromResId());
			list.performItemClick(row, i, i);
			Intent opened = shadowOf(settings).getNextStartedActivityForResult().intent;
			assertEquals(SystemInfoActivity.class.getName(), opened.getComponent().getClassName());
			assertEquals(names[i], opened.getStringExtra("name"));
			assertEquals(titles[i], opened.getStringExtra("title"));
		}
		// The Up item (android.R.id.home) closes the list.
		shadowOf(settings).clickMenuItem(android.R.id.home);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void automaticUpdateSettingIsSavedAndCancelCloses() {
		SystemInfoActivity page = page("autoCheckNew");
		CheckBox box = (CheckBox) page.findViewById(R.id.autoCheckNew);
		// Checking the box stores "5" and unchecking it stores "0". Clearing memory and reloading
		// from the store proves that each value was saved.
		assertFalse(box.isChecked());
		box.performClick();
		assertEquals("5", AppConfig.serverParams.get("autoCheckNew"));
		AppConfig.serverParams.clear();
		new ParameterManager(app).loadParameters();
		assertEquals("5", AppConfig.serverParams.get("autoCheckNew"));

		// The parameters are loaded again, so this page() call skips the splash and the box reads
		// the saved "5".
		page = page("autoCheckNew");
		box = (CheckBox) page.findViewById(R.id.autoCheckNew);
		assertTrue(box.isChecked());
		box.performClick();
		assertEquals("0", AppConfig.serverParams.get("autoCheckNew"));
		new ParameterManager(app).loadParameters();
		assertEquals("0", AppConfig.serverParams.get("autoCheckNew"));
		page.findViewById(R.id.settingCancel).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void updateCheckOffersTheNewVersionForDownload() throws Exception {
		answer(CHECK_URL, new JSONObject().put("Android_yx", "2.0").put("Android_yx_apkUrl", "http://www.portal.example/yx.apk"));
		SystemInfoActivity page = page("checkNew");
		// The check runs in the background. The root gains more than its first child, the version
		// line, only once the reply is handled.
		until(() -> contentRoot(page).getChildCount() > 1);
		JSONObject sent = postedParam();
		assertEquals("android", sent.getString("clientType"));
		assertEquals("1.0", sent.getString("clientVersion"));
		LinearLayout root = contentRoot(page);
		assertEquals("当前版本： v1.0", text(root, 0));
		assertEquals("检测到有新版本，是否立即下载？", text(root, 1));
		// Child 2 is the button row: index 0 queues the download of Android_yx_apkUrl, and index 1
		// closes the page.
		LinearLayout buttons = (LinearLayout) root.getChildAt(2);
		assertEquals("立刻下载", text(buttons, 0));
		buttons.getChildAt(0).performClick();
		ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals("http://www.portal.example/yx.apk", shadowOf(downloads.getRequest(0)).getUri().toString());
		assertEquals("下次再说", text(buttons, 1));
		buttons.getChildAt(1).performClick();
		assertTrue(page.isFinishing());

		// Versions compare number by number: 1.10 is newer than 1.9.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
		FakeHttp.clearHttpResponseRules();
		answer(CHECK_URL, new JSONObject().put("Android_yx", "1.10").put("Android_yx_apkUrl", "http://www.portal.example/yx.apk"));
		SystemInfoActivity newer = page("checkNew");
		until(() -> contentRoot(newer).getChildCount() > 1);
		assertEquals("检测到有新版本，是否立即下载？", text(contentRoot(newer), 1));
	}

	@Test
	public void updateCheckSaysCurrentForSameVersionAndNothingWithoutAnswer() throws Exception {
		answer(CHECK_URL, new JSONObject().put("Android_yx", "1.0"));
		SystemInfoActivity current = page("checkNew");
		until(() -> contentRoot(current).getChildCount() > 1);
		// A reply with the installed version shows that the app is up to date.
		assertEquals("当前已是最新版本！", text(contentRoot(current), 1));

		FakeHttp.clearHttpResponseRules();
		FakeHttp.setDefaultHttpResponse(500, "");
		SystemInfoActivity unanswered = page("checkNew");
		// untilSent(2) waits for the second request, the one answered with HTTP 500. With no
		// reply, the root keeps only the version line.
		untilSent(2);
		assertEquals(1, contentRoot(unanswered).getChildCount());
	}

	@Test
	public void feedbackChecksLengthSendsAndLimitsSends() throws Exception {
		answer(FEEDBACK_URL, "ok");
		SystemInfoActivity page = page("feedback");
		LinearLayout root = contentRoot(page);
		// The feedback layout puts the input at child 1 and the send button at child 2.
		EditText input = (EditText) root.getChildAt(1);
		View send = root.getChildAt(2);
		shadowOf(page).setCurrentFocus(input);
		StringBuilder tooLong = new StringBuilder();
		// The loop runs from 0 to 100, which gives 101 characters; both this text and the empty
		// text are refused with the length toast, and no request is sent.
		for (int i = 0; i <= 100; i++)
			tooLong.append('字');
		for (String wrong : new String[] { "", tooLong.toString() }) {
			input.setText(wrong);
			send.performClick();
			assertEquals("字数应该介于1-140之间！", ShadowToast.getTextOfLatestToast());
		}
		assertFalse(FakeHttp.httpRequestWasMade());

		input.setText("很好用");
		// Two sends each succeed and add exactly one request, and the second one posts the text as
		// "content".
		for (int sent = 1; sent <= 2; sent++) {
			ShadowToast.reset();
			send.performClick();
			until(() -> "反馈成功，感谢您的参与！".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals("反馈成功，感谢您的参与！", ShadowToast.getTextOfLatestToast());
			assertEquals(sent, FakeHttp.getFakeHttpLayer().getSentHttpRequestInfos().size());
		}
		assertEquals("很好用", postedParam().getString("content"));
		send.performClick();
		assertEquals("反馈次数过多，请稍后再试！", ShadowToast.getTextOfLatestToast());
		// The 100 ms pause gives a late background send time to appear, so the count of 2 shows
		// that the third send was refused outright.
		Thread.sleep(100);
		assertEquals(2, FakeHttp.getFakeHttpLayer().getSentHttpRequestInfos().size());
		// Each sending thread ends once the feedback is sent.
		BooleanSupplier sendersEnded = () -> Thread.getAllStackTraces().values().stream()
				.noneMatch(stack -> Arrays.toString(stack).contains("FeedbackTask"));
		until(sendersEnded);
		assertTrue(sendersEnded.getAsBoolean());
	}

	@Test
	public void httpGetSendsTheWholeParameter() throws Exception {
		// The rule matches only the fully encoded query: the JSON goes under param, with space as
		// %20, & as %26 and + as %2B. So "ok" comes back only when the whole parameter is sent.
		answer("http://www.portal.example/sys/list?param=%7B%22q%22%3A%22a%20b%26c%2Bd%22%7D", "ok");
		assertEquals("ok", HttpClient.httpGet("http://www.portal.example/sys/list", "{\"q\":\"a b&c+d\"}"));
	}

	@Test
	public void aboutShowsNameAndVersion() {
		assertEquals("优选 v1.0", ((TextView) page("about").findViewById(R.id.appNameAndVersion)).getText());
	}

	@Test
	public void qqGroupsShowCardsThatJoinAndTheServiceLink() throws Exception {
		JSONObject qun = new JSONObject().put("id", 7).put("qun_name", "交流一群").put("qun_number", "123456")
				.put("remarks", "欢迎").put("android_key", "KEY7");
		answer(QUNS_URL, new JSONObject().put("items", new JSONArray().put(qun)).put("showQQTuiGuang", true));
		answer(QUN_CLICK_URL, "ok");
		SystemInfoActivity page = page("qun", "qunAppName", "Android_tbk");
		LinearLayout quns = (LinearLayout) page.findViewById(R.id.quns);
		until(() -> quns.getChildCount() > 0);
		assertEquals("Android_tbk", postedParam().getString("appName"));
		assertEquals(1, quns.getChildCount());
		LinearLayout card = (LinearLayout) quns.getChildAt(0);
		assertEquals("交流一群", text(card, 0));
		assertEquals("qq群号：123456", text(card, 2));
		assertEquals("群宣言：欢迎", text(card, 3));
		assertEquals("进入该群>>", text(card, 4));

		card.getChildAt(4).performClick();
		// Joining starts an intent whose data ends in the group's android_key, then posts the
		// group id 7 as a second request.
		assertTrue(nextStarted().getData().toString().endsWith("KEY7"));
		untilSent(2);
		assertEquals(7, postedParam().getInt("id"));
		// With checkActivities(true), Robolectric starts only intents that resolve, so the same
		// click now shows the toast that QQ is not installed.
		shadowOf(app).checkActivities(true);
		card.getChildAt(4).performClick();
		assertEquals("进群失败，您的手机可能未安装QQ！", ShadowToast.getTextOfLatestToast());

		TextView tuiGuang = (TextView) page.findViewById(R.id.tuiGuang);
		// The link shows because the reply set showQQTuiGuang to true. It opens WebViewActivity
		// with appName=Android_yx, not the qunAppName extra.
		assertEquals(View.VISIBLE, tuiGuang.getVisibility());
		shadowOf(app).checkActivities(false);
		tuiGuang.performClick();
		Intent service = nextStarted();
		assertEquals(WebViewActivity.class.getName(), service.getComponent().getClassName());
		assertEquals("http://www.content-site.example/html/service.html?appName=Android_yx", service.getStringExtra("webUrl"));
	}

	@Test
	public void qqGroupsAddNoCardFor404OrNoAnswer() throws Exception {
		// A body of "404" and an HTTP 500 both leave the group list empty.
		answer(QUNS_URL, "404");
		SystemInfoActivity notFound = page("qun");
		untilSent(1);
		assertEquals("Android_yx", postedParam().getString("appName"));
		assertEquals(0, ((LinearLayout) notFound.findViewById(R.id.quns)).getChildCount());

		FakeHttp.clearHttpResponseRules();
		FakeHttp.setDefaultHttpResponse(500, "");
		SystemInfoActivity unanswered = page("qun");
		untilSent(2);
		assertEquals(0, ((LinearLayout) unanswered.findViewById(R.id.quns)).getChildCount());
	}

	@Test
	public void donationButtonOpensWeChat() throws Exception {
		// Installing com.tencent.mm lets the donation intent resolve, and the intent names that
		// package.
		installApp("com.tencent.mm");
		page("donar").findViewById(R.id.donar).performClick();
		assertEquals("com.tencent.mm", nextStarted().getComponent().getPackageName());
	}

	@Test
	public void warningClosesOnIKnow() {
		SystemInfoActivity page = page("warning");
		// The iKnow button closes the warning page.
		page.findViewById(R.id.iKnow).performClick();
		assertTrue(page.isFinishing());
	}
}
