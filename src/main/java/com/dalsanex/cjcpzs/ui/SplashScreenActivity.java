/*
 * Shows the splash screen, fills shared startup state in AppConfig, and after a delay moves on to
 * MainActivity. onCreate records the package name and versionCode, copies the bundled cjcpzs.db
 * asset into the app's database folder, loads client parameters through a ParameterManager and
 * posts a SplashJumpTask one second later. goToMain starts MainActivity only while the window has
 * focus or a jump is already pending; otherwise it sets jumpPending, and onRestart retries when
 * the user comes back.
 */
package com.dalsanex.cjcpzs.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.dalsanex.cjcpzs.config.AppConfig;
import com.dalsanex.cjcpzs.data.ParameterManager;
import com.dalsanex.util.SystemUtils;
import com.xinyuan.yx.R;

public class SplashScreenActivity extends Activity {
	/**
	 * Set by goToMain when the jump had to wait; once true, the next goToMain call jumps
	 * regardless of focus.
	 */
	public boolean jumpPending = false;
	
	/**
	 * 跳转主页
	 */
	private void goToMain(){
		Log.d("test", "this.hasWindowFocus():" + this.hasWindowFocus());
		// If called while the window lacks focus, for example with the app sent to the background
		// during the delay, the jump is deferred instead of opening MainActivity behind the user's
		// back.
		if (this.hasWindowFocus() || jumpPending) {
			// 跳转主页
			Intent intent = new Intent(SplashScreenActivity.this,
					MainActivity.class);
			startActivity(intent);
			// finish removes the splash from the back stack, so Back from MainActivity does not
			// return here.
			finish();
		} else {
			// 设置标记，下次显示的时候启动
			jumpPending = true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_splashscreen);
		
		AppConfig.serverParams.put("packageName",
				this.getPackageName());
		// 将项目打包进来的数据库拷贝到手机上程序所在目录（主要是为数据库升级准备）
		AppConfig.dbVersion = SystemUtils.getPackageInfo(this).versionCode;
		// The copy target is the folder that SQLiteOpenHelper opens the database from; dbVersion is
		// set first and comes from the app's versionCode.
		AppConfig.dbDirectory = getDatabasePath("cjcpzs.db").getParent();
		SystemUtils.copyAsset(this, AppConfig.dbDirectory, "cjcpzs.db", false);

		
		// 版本控制
  		if("Android_tbk".equals("Android_yx")){
  			this.findViewById(R.id.slogan).setVisibility(View.INVISIBLE);
  			this.findViewById(R.id.copyright).setVisibility(View.INVISIBLE);
  		}else if("Android_zk".equals("Android_yx")){
  			findViewById(R.id.splash_bg).setBackgroundResource(R.drawable.splash_txmz);
  			this.findViewById(R.id.slogan).setVisibility(View.INVISIBLE);
  			this.findViewById(R.id.copyright).setVisibility(View.INVISIBLE);
  		}else if("Android_yx".equals("Android_yx")){
  			findViewById(R.id.splash_bg).setBackgroundResource(R.drawable.splash_txmz);
  			this.findViewById(R.id.slogan).setVisibility(View.INVISIBLE);
  			this.findViewById(R.id.copyright).setVisibility(View.INVISIBLE);
  		}else if("Android_txmz".equals("Android_yx")){
  			findViewById(R.id.splash_bg).setBackgroundResource(R.drawable.splash_txmz);
  			this.findViewById(R.id.slogan).setVisibility(View.INVISIBLE);
  			this.findViewById(R.id.copyright).setVisibility(View.INVISIBLE);
  		}
  		
  		////////////////////// 客户端参数的重要加载 ///////////////////////
		ParameterManager manager = new ParameterManager(this);
		// Parameters are loaded before the jump is scheduled, and the manager is closed right
		// after posting, so it is already closed when the delayed task runs.
		manager.loadParameters();
		
		// 主页
		final Handler checkUpdateHandler = new Handler();
		Runnable jumpToMain = new SplashJumpTask(this);
		// The Handler is created on the main thread in onCreate, so the task runs on that thread
		// after 1000 ms.
		checkUpdateHandler.postDelayed(jumpToMain, 1000);
		
		// 注意关闭数据库
		manager.close();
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

	@Override
	protected void onRestart() {
		super.onRestart();
		// 启动主页
		if (jumpPending) {
			// Only a pending jump is resumed here; with the flag already set, goToMain jumps even
			// if focus has not returned yet.
			goToMain();
		}
	}
}
