package com.dalsanex.cjcpzs.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.dalsanex.cjcpzs.config.AppConfig;
import com.dalsanex.thread.ExecutorHolder;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.httpclient.FakeHttp;
import org.robolectric.shadows.httpclient.TestHttpResponse;

/**
 * Drives the app as its users and its server do: the launch, background work, the posted JSON.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
	final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void resetRunState() {
		// AppConfig's static maps outlive one test in Robolectric's shared class loader.
		AppConfig.serverParams.clear();
		// Reset as well, so no test inherits another test's launch state.
		AppConfig.repeatLaunch = false;
	}

	/** The splash as the launcher starts it: the database copied and the parameters loaded. */
	static SplashScreenActivity splash() {
		return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
	}

	/** From the splash to the main screen with its first tab shown. */
	static MainActivity launch() {
		SplashScreenActivity splash = splash();
		// A second of fake time lets the splash's delayed start of the main activity run.
		idleFor(1000);
		Intent main = shadowOf(splash).getNextStartedActivity();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		// A short idle lets the first tab's posted work finish.
		idleFor(20);
		return activity;
	}

	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
	}

	/** Runs what background work posts to the main thread until the condition holds (10 s at most). */
	static void until(BooleanSupplier condition) throws InterruptedException {
		// 1000 rounds of 10 ms give the 10-second limit. On timeout it returns without failing, so
		// the caller's next assertion reports the problem.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(10);
		}
	}

	/** Waits until the app has sent this many requests, then lets their answers come back. */
	static void untilSent(int count) throws InterruptedException {
		// Once the count is reached, 20 more rounds of 10 ms, about 200 ms, let the answers posted
		// back to the main thread be handled.
		until(() -> FakeHttp.getFakeHttpLayer().getSentHttpRequestInfos().size() >= count);
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Lets the start report on the shared executor finish. */
	static void awaitExecutor() throws Exception {
		// get() waits until this empty task, queued after the report, has run. The idle then runs
		// whatever the report posted to the main thread.
		ExecutorHolder.executor.submit(new Runnable() {
			public void run() {
			}
		}).get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The server answers the address with this JSON, in UTF-8. */
	static void answer(String url, Object json) {
		// Every later request to that URL gets a 200 response with this body.
		FakeHttp.addHttpResponseRule(url, new TestHttpResponse(200, json.toString(),
				new BasicHeader("Content-Type", "application/json;charset=UTF-8")));
	}

	/** The JSON that the app sent last, as its "param" form field. */
	static JSONObject postedParam() throws Exception {
		String body = EntityUtils.toString(((HttpPost) FakeHttp.getLatestSentHttpRequest()).getEntity());
		// The body is "param=" followed by URL-encoded JSON; e.g. param=%7B%7D decodes to {}.
		return new JSONObject(URLDecoder.decode(body.substring("param=".length()), "UTF-8"));
	}

	/** Installs an app with a launcher activity. */
	void installApp(String packageName) throws Exception {
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		installApp(packageName, filter);
	}

	/** Installs an app with one activity that takes the filter's Intents. */
	void installApp(String packageName, IntentFilter filter) throws Exception {
		ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
		// The activity's class name is the package plus ".Main", e.g. com.other.app.Main.
		ComponentName activity = new ComponentName(packageName, packageName + ".Main");
		packageManager.addActivityIfNotPresent(activity);
		packageManager.addIntentFilterForActivity(activity, filter);
	}

	Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}
}
