/*
 * Hosts the main screen. On creation it builds the shared ParameterManager and
 * DownloadManagerHelper, bumps the stored counters, adds MainFragment and starts a background
 * startup task. It steps the back key through the web view's history before exiting, opens
 * SettingActivity from the menu and finishes when that returns RESULT_OK. On focus it records the
 * screen density class in AppConfig. On destroy it saves the open-time parameters, closes the
 * database and ends the process.
 */
package com.dalsanex.cjcpzs.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dalsanex.cjcpzs.config.AppConfig;
import com.dalsanex.cjcpzs.data.ParameterManager;
import com.dalsanex.cjcpzs.download.AppUtils;
import com.dalsanex.cjcpzs.download.DownloadManagerHelper;
import com.dalsanex.cjcpzs.ui.view.CustomWebView;
import com.dalsanex.thread.ExecutorHolder;
import com.dalsanex.util.SystemUtils;
import com.xinyuan.yx.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 主界面
 */
public class MainActivity extends android.support.v7.app.ActionBarActivity
{
	final Handler exitHandler = new MainHandler(this);

	/**
	 * Counts back presses handled here, both web back steps and exit prompts; once it reaches 5
	 * the key goes to the default handling.
	 */
	int backPressCount = 0;

	static CustomWebView webView;
	static ParameterManager parameterManager;

	static String appVersion;
	/**
	 * Static so other classes can reach it through getDownloadHelper; each onCreate replaces it
	 * with a new instance.
	 */
	private static DownloadManagerHelper downloadHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();

		setContentView(R.layout.l_activity_main);

		parameterManager = new ParameterManager(this);
		downloadHelper = new DownloadManagerHelper(this);

		// 增加次数参数
		parameterManager.incrementCounters();

		// Only on a fresh start; after recreation the fragment manager restores the existing
		// MainFragment, so adding it again would duplicate it.
		if (savedInstanceState == null)
		{
			getSupportFragmentManager().beginTransaction().add(R.id.container, new MainFragment()).commit();
		}

		checkVersion();
	}

	/**
	 * @Description: 检查更新
	 */
	private void checkVersion()
	{
		// 首先获取当前客户端的版本号
		appVersion = SystemUtils.getPackageInfo(this).versionName;

		// The current version is stored in the static appVersion before StartupTask is queued on
		// the shared executor, off the main thread.
		ExecutorHolder.executor.execute(new StartupTask(this));
	}

	/**
	 * @Description: 升级对话框
	 */
	void showUpgradeDialog(final JSONObject ext)
	{
		try
		{
			// A missing fakePackageName or forceDownload key throws JSONException here, so no
			// dialog is shown.
			String fakePackageName = ext.getString("fakePackageName");
			Object forceDownloadObj = ext.get("forceDownload");
			boolean isForceDownload = "1".equals(forceDownloadObj.toString());
			boolean isInstalled = "1".equals(forceDownloadObj.toString()) && AppUtils.isAppInstalled(this, fakePackageName);
			// The dialog is skipped only when forceDownload is "1" and the package named by
			// fakePackageName is installed; in every other case it is shown.
			if (isForceDownload && isInstalled)
			{
				return;
			}

			// The positive button only dismisses the dialog, while the negative button hands the
			// same JSON to DownloadDialogListener.
			new AlertDialog.Builder(MainActivity.this).setTitle("升级提醒").setIcon(android.R.drawable.ic_dialog_info).setMessage("检测到有新版本，请升级以获得更好的体验！已有98%的用户选了升级。").setPositiveButton("下次再说", null).setNegativeButton("立即下载", new DownloadDialogListener(this, ext)).show();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any RESULT_OK, such as one passed on by SettingActivity, closes this screen whatever the
		// request code.
		switch (resultCode)
		{
			case RESULT_OK:
				finish();// 结束程序
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// 打开设置界面
		Intent intent = new Intent();
		intent.putExtra("title", item.getTitle());
		intent.putExtra("id", item.getItemId());
		intent.setClass(this, SettingActivity.class);
		// Every menu item opens the settings screen, carrying the item's title and id.
		startActivityForResult(intent, 0);
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean resultFlag = true;

		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (backPressCount < 5)
			{
				// On the press made at a count of 4, a warning is shown and ClearFlagTask is
				// scheduled 3 s later, and the branch below still runs.
				if (backPressCount == 4)
				{
					Toast.makeText(MainActivity.this, "再按一次退出程序！", Toast.LENGTH_SHORT).show();
					new Handler().postDelayed(new ClearFlagTask(this), 3000);
				}
				
				// On a page outside a tab with history, each press steps back and raises the
				// count. With no web step, a count of 1 exits at once; otherwise the count rises,
				// a prompt shows and ResetFlagTask is scheduled 3 s later. Starting from 0 on a
				// tab page, the first press prompts and a second press while the count is still 1
				// exits.
				if (webView.canGoBack() && webView.getUrl().indexOf("isTab=1") == -1){
					++backPressCount;
					webView.goBack();
				}else if(backPressCount == 1){
					// 退出
					this.finish();
				}else{
					++backPressCount;
					Toast.makeText(MainActivity.this, "再按一次退出程序！", Toast.LENGTH_SHORT).show();
					new Handler().postDelayed(new ResetFlagTask(this), 3000);
				}
			}
			else
			{
				// 到默认按钮处理
				resultFlag = super.onKeyDown(keyCode, event);
			}
		}
		else
		{
			// 未处理
			resultFlag = super.onKeyDown(keyCode, event);
		}

		return resultFlag;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Open times are saved before close, since the write needs the open database; exit(0) then
		// ends the whole process.
		parameterManager.saveOpenTimes();
		// 关闭数据库连接
		parameterManager.close();
		Runtime.getRuntime().exit(0);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// 统计：页面暂停
		StatService.onPause(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// 统计：页面恢复
		StatService.onResume(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		if (hasFocus)
		{
			// 获取/赋值一次系统参数
			DisplayMetrics dm = SystemUtils.getDisplayMetrics(this);
			// Each match sets one flag to true; none are cleared here, so flags from earlier focus
			// events stay set.
			if (dm.densityDpi == DisplayMetrics.DENSITY_LOW)
			{
				AppConfig.isLdpi = true;
			}
			else if (dm.densityDpi == DisplayMetrics.DENSITY_MEDIUM)
			{
				AppConfig.isMdpi = true;
			}
			else if (dm.densityDpi == DisplayMetrics.DENSITY_HIGH)
			{
				AppConfig.isHdpi = true;
			}
			else if (dm.densityDpi == DisplayMetrics.DENSITY_XHIGH)
			{
				AppConfig.isXhdpi = true;
			}
			else if (dm.densityDpi == DisplayMetrics.DENSITY_XXHIGH)
			{
				AppConfig.isXxhdpi = true;
			}
			else
			{
				AppConfig.isOtherDensity = true;
			}
		}
	}

	public static DownloadManagerHelper getDownloadHelper()
	{
		return downloadHelper;
	}
}
