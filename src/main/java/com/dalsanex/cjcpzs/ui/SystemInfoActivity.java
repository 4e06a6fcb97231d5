/*
 * Serves several settings-style pages from one activity, chosen by the "name" extra, among them an
 * auto-update toggle, an about page, a version check, a feedback form and a QQ group list. Pages
 * are either inflated layouts or LinearLayouts built in code. The version-check and group pages
 * start background tasks through ThreadPool, and showUpdateInfo and showQunList add results to
 * those pages' views. A ParameterManager is opened in onCreate and closed in onDestroy, and a
 * SystemInfoHandler built from this activity is held in the handler field.
 */
package com.dalsanex.cjcpzs.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dalsanex.cjcpzs.config.AppConfig;
import com.dalsanex.cjcpzs.data.ParameterManager;
import com.dalsanex.thread.ThreadPool;
import com.dalsanex.util.JsonUtils;
import com.dalsanex.util.SystemUtils;
import com.xinyuan.yx.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemInfoActivity extends ActionBarActivity {
	/**
	 * Opened in onCreate for every page, whether that page uses it or not, and closed in
	 * onDestroy.
	 */
	ParameterManager helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		helper = new ParameterManager(this);

		// Get the message that sent this intent
		Intent intent = getIntent();
		setTitle(intent.getStringExtra("title"));
		String clickName = intent.getStringExtra("name");
		// A name not matched by any branch below sets no content view, leaving the page empty.
		if("autoCheckNew".equals(clickName)){
			setContentView(R.layout.l_settings);
			// 添加listener
			CheckBox autoCheckNew = (CheckBox) this.findViewById(R.id.autoCheckNew);
			// The stored value must be an integer string: below 5 leaves the box unchecked, 5 or
			// more checks it, so "3" gives unchecked and "5" gives checked; a missing or
			// non-numeric value makes this line throw.
			if(Integer.parseInt(AppConfig.serverParams.get("autoCheckNew").toString()) < 5){
				autoCheckNew.setChecked(false);
			}else{
				autoCheckNew.setChecked(true);
			}
			autoCheckNew.setOnCheckedChangeListener(new AutoCheckListener(this));

			this.findViewById(R.id.settingCancel)
			.setOnClickListener(new CloseClickListener(this));
		} else if ("about".equals(clickName)) {
			setContentView(R.layout.l_about);
			TextView appNameAndVersion = (TextView) this
					.findViewById(R.id.appNameAndVersion);
			// Label and versionName come from this app's own package info, shown as the label, a
			// space, "v" and the versionName.
			String appName = SystemUtils.getPackageInfo(this).applicationInfo.loadLabel(getPackageManager())
					.toString();
			appNameAndVersion.setText(appName + " v"
					+ SystemUtils.getPackageInfo(this).versionName);
		} else if ("checkNew".equals(clickName)) {
			// The view tree is built in code and set as the content view so that showUpdateInfo
			// can later find this LinearLayout as the first child of android.R.id.content and
			// append to it.
			LinearLayout ll = new LinearLayout(this);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setPadding(20, 100, 20, 20);// left, top, right, bottom

			TextView showCurrentVersion = new TextView(this);
			showCurrentVersion.setText("当前版本： v"
					+ SystemUtils.getPackageInfo(this).versionName);
			showCurrentVersion.setTextSize(16);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			ll.addView(showCurrentVersion, layoutParams);

			setContentView(ll);

			// 检查更新
			ThreadPool.run(new CheckVersionTask(this));
		} else if ("feedback".equals(clickName)) {// 意见反馈
			LinearLayout ll = new LinearLayout(this);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setPadding(50, 100, 50, 50);// left, top, right, bottom

			TextView showSug = new TextView(this);
			showSug.setText("您的宝贵意见：");
			showSug.setTextSize(16);
			LinearLayout.LayoutParams tmp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ll.addView(showSug, tmp);
			
			final EditText contentET = new EditText(this);
			ll.addView(contentET);

			Button checkUpdateBtn = new Button(this);
			checkUpdateBtn.setBackgroundResource(R.drawable.selector_roundcorner_btn1);// 背景
			checkUpdateBtn.setTextColor(Color.rgb(255, 255, 255));
			checkUpdateBtn.setText("立即反馈");
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					SystemUtils.dpToPx(this, 40));// width,height
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			layoutParams.setMargins(0, 100, 0, 0);// left, top, right, bottom
			ll.addView(checkUpdateBtn, layoutParams);

			LinearLayout.LayoutParams tmplayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tmplayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			tmplayoutParams.setMargins(0, 50, 0, 0);// left, top, right, bottom

			// A one-element array gives the click listener a mutable int, starting at 0, that
			// persists across clicks.
			int reSendFlag[] = new int[1];
			checkUpdateBtn.setOnClickListener(new FeedbackClickListener(this, contentET, reSendFlag));
			this.setContentView(ll);
		} else if ("qun".equals(clickName)) {
			setContentView(R.layout.l_qqgroup);
			// QunLoadTask runs through ThreadPool; showQunList later fills the R.id.quns container
			// of l_qqgroup.
			ThreadPool.run(new QunLoadTask(this));
		} else if ("donar".equals(clickName)) {
			setContentView(R.layout.l_donar);
			Button donar = (Button) findViewById(R.id.donar);
			donar.setOnClickListener(new DonarClickListener(this));
		} else if("warning".equals(clickName)){
			setContentView(R.layout.l_warning);
			this.findViewById(R.id.iKnow).setOnClickListener(new FinishClickListener(this));
		}
	}

	@Override
	public void onDestroy() {
		// helper is closed before super.onDestroy, whichever page was shown.
		helper.close();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			// 退出这个页面
			this.finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	/**
	 * 创建Handler对象
	 */
	Handler handler = new SystemInfoHandler(this);
	
	/**
	 * 展示更新信息
	 */
	void showUpdateInfo(final JSONObject updateInfo) {
		try {
			// A missing "Android_yx" key jumps straight to the catch, which logs it and adds
			// nothing to the page.
			String newVersion = updateInfo.getString("Android_yx");
			String currentVersion = SystemUtils.getPackageInfo(this).versionName;
			// Versions are compared number by number, so "1.10" is newer than "1.9".
			if (SystemUtils.compareVersion(newVersion, currentVersion) > 0) {// 需要更新
				// Assumes the checkNew page is showing: the first child of the content frame must
				// be the LinearLayout set there, or the cast fails.
				LinearLayout contentRoot = (LinearLayout) ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
				
				TextView notice = new TextView(this);
				notice.setText("检测到有新版本，是否立即下载？");
				// The 200px top margin on these shared params pushes the notice well below the
				// current-version line.
				layoutParams.setMargins(0, 200, 0, 0);// left, top, right, bottom
				notice.setTextSize(16);
				contentRoot.addView(notice, layoutParams);

				// 下次再说，立即下载
				// linearlayout为了居中显示
				LinearLayout ll = new LinearLayout(this);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				
				LinearLayout.LayoutParams layoutParamsOfLast = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParamsOfLast.gravity = Gravity.CENTER_HORIZONTAL;
				layoutParamsOfLast.setMargins(0, 20, 0, 0);// left, top, right,
															// bottom
				
				Button nextButton = new Button(this);
				nextButton.setBackgroundResource(R.drawable.selector_roundcorner_btn);// 背景
				nextButton.setText("立刻下载");
				// Read after the notice is added, so a missing "Android_yx_apkUrl" leaves the
				// notice on screen without its buttons.
				String apkUrl = updateInfo.getString("Android_yx_apkUrl");
				nextButton.setOnClickListener(new DownloadClickListener(this, apkUrl));
				ll.addView(nextButton);

				nextButton = new Button(this);
				// A fresh params object gives the second button only a 20px left gap from the
				// first.
				layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(20, 0, 0, 0);// left, top, right, bottom
				nextButton.setBackgroundResource(R.drawable.selector_roundcorner_btn);// 背景
				nextButton.setText("下次再说");
				nextButton.setOnClickListener(new BackClickListener(this));
				ll.addView(nextButton, layoutParams);

				// The button row is centred under the notice with a 20px top margin.
				contentRoot.addView(ll, layoutParamsOfLast);
			} else {
				// Same container lookup as the update path; only the message differs.
				LinearLayout contentRoot = (LinearLayout) ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
				layoutParams.setMargins(0, 200, 0, 0);// left, top, right, bottom
				
				TextView notice = new TextView(this);
				notice.setText("当前已是最新版本！");
				notice.setTextSize(16);
				contentRoot.addView(notice, layoutParams);
			}
		} catch (JSONException e) {
			Log.e("error", e.getMessage());
		}
	}
	
	void showQunList(String qunStr) {
		// Expects an "items" array whose entries carry qun_name, qun_number and optionally
		// remarks, plus a top-level showQQTuiGuang boolean.
		JSONObject qunJson = JsonUtils.parseJson(qunStr);
		try {
			LinearLayout ll = (LinearLayout)this.findViewById(R.id.quns);
			
			JSONArray items = qunJson.getJSONArray("items");
			// Each item becomes one bordered card appended to R.id.quns in array order, with a
			// 30px gap above it.
			for (int i = 0; i < items.length(); i++) {
				JSONObject qun = items.getJSONObject(i);

				// 边框
				LinearLayout centerll = new LinearLayout(this);
				centerll.setBackgroundResource(R.drawable.shape_border);
				// 15dp of padding is converted to pixels for the current screen density.
				int padding = SystemUtils.dpToPx(this, 15);
				centerll.setPadding(padding, padding, padding, padding);
				centerll.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.topMargin = 30;

				// 群名字
				TextView name = new TextView(this);
				name.setText(qun.getString("qun_name"));
				name.setTextSize(16);
				name.getPaint().setFakeBoldText(true);
				
				LinearLayout.LayoutParams tmp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				tmp.gravity = Gravity.CENTER_HORIZONTAL;
				name.setLayoutParams(tmp);
				centerll.addView(name);
				
				// 分割线
				View line = new View(this);
				// A 2px-high full-width gray view is the divider between the group name and its
				// number.
				LinearLayout.LayoutParams lineP = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						2);
				line.setBackgroundColor(Color.GRAY);
				centerll.addView(line, lineP);
				
				// 群号
				TextView number = new TextView(this);
				number.setTextSize(16);
				number.setText("qq群号：" + qun.getString("qun_number"));
				centerll.addView(number);
				
				// 群公告
				TextView desc = new TextView(this);
				// An entry without "remarks" shows no declaration.
				if(qun.opt("remarks") != null){
					desc.setTextSize(16);
					desc.setText("群宣言：" + qun.getString("remarks"));
					centerll.addView(desc);
				}
				
				Button enter = new Button(this);
				enter.setText("进入该群>>");
				enter.setTextColor(Color.WHITE);
				enter.setBackgroundColor(Color.rgb(0xB4, 0x02, 0x02));
				tmp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				tmp.topMargin = 10;
				// The listener receives this item's whole JSON object.
				enter.setOnClickListener(new QunClickListener(this, qun));
				centerll.addView(enter, tmp);
				
				//--------赋值-------
				ll.addView(centerll, params);
			}
			
			////////// 推广 ////////////////
			boolean showTuiGuang = qunJson.getBoolean("showQQTuiGuang");
			if(showTuiGuang){
				TextView tuiGuang = (TextView)this.findViewById(R.id.tuiGuang);
				tuiGuang.setVisibility(View.VISIBLE);
				tuiGuang.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				tuiGuang.setOnClickListener(new ServiceClickListener(this));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 通过手Q加入QQ群，成功唤起时返回true
	 */
	public boolean joinQqGroup(String key) {
		Intent intent = new Intent();
		// The group key is appended as given to the end of the fixed deep-link URI.
		intent.setData(Uri
				.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
						+ key));
		boolean flag = true;
		// flag stays true unless startActivity throws, for example ActivityNotFoundException when
		// no installed app handles the URI.
		try {
			startActivity(intent);
			flag = true;
		} catch (Exception e) {
			// 未安装手Q或安装的版本不支持
			Toast.makeText(this, "进群失败，您的手机可能未安装QQ！",
					Toast.LENGTH_SHORT).show();
			flag = false;
		}
		return flag;
	}
}
