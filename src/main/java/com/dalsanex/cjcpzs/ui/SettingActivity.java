/*
 * Shows the settings screen as a list of four fixed rows, each a map of icon, name, text and arrow
 * icon rendered by a SimpleAdapter. Row clicks go to SettingItemClickListener and the exit button
 * to SettingCloseListener. The action bar's up button closes the screen. A RESULT_OK from a child
 * screen is passed on to the caller before finishing, so MainActivity closes as well.
 */
package com.dalsanex.cjcpzs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.baidu.mobstat.StatService;
import com.xinyuan.yx.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 设置界面
 */
public class SettingActivity extends android.support.v7.app.ActionBarActivity
{
	private ListView settingList;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		initSettingList();
	}

	/**
	 * @Description: 初始化设置列表
	 */
	private void initSettingList()
	{
		// The layout is set here rather than in onCreate, so this must run before the findViewById
		// calls below.
		setContentView(R.layout.l_setting);

		List listItems = new ArrayList();
		// The name key is not bound by the adapter; only icon, text and rightIcon are shown in the
		// row views.
		Map settingInfo = new HashMap();
		settingInfo.put("icon", R.drawable.icon_setting);
		settingInfo.put("name", "autoCheckNew");
		settingInfo.put("text", "自动更新设置");
		settingInfo.put("rightIcon", R.drawable.more);
		listItems.add(settingInfo);
		Map settingInfo2 = new HashMap();
		settingInfo2.put("icon", R.drawable.icon_checknew);
		settingInfo2.put("name", "checkNew");
		settingInfo2.put("text", "检查更新");
		settingInfo2.put("rightIcon", R.drawable.more);
		listItems.add(settingInfo2);
		Map settingInfo3 = new HashMap();
		settingInfo3.put("icon", R.drawable.icon_x);
		settingInfo3.put("name", "feedback");
		settingInfo3.put("text", "意见反馈");
		settingInfo3.put("rightIcon", R.drawable.more);
		listItems.add(settingInfo3);
		Map settingInfo4 = new HashMap();
		settingInfo4.put("icon", R.drawable.icon_about);
		settingInfo4.put("name", "about");
		settingInfo4.put("text", "关于我们");
		settingInfo4.put("rightIcon", R.drawable.more);
		listItems.add(settingInfo4);
		settingList = (ListView) findViewById(R.id.settingList);

		// 新建一个适配器
		SimpleAdapter adapter = new SimpleAdapter(this, listItems, R.layout.l_usercenterlistview_item, new String[] { "icon", "text", "rightIcon" }, new int[] { R.id.settingIcon, R.id.settingTitle, R.id.settingGo });
		// 把适配器与数据绑定到一起
		settingList.setAdapter(adapter);
		// The list shows the rows in the order they were added above.
		settingList.setOnItemClickListener(new SettingItemClickListener(this));

		// 退出
		Button exitBtn = (Button) findViewById(R.id.exit);
		exitBtn.setOnClickListener(new SettingCloseListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (resultCode)
		{
			case RESULT_OK:
				// Passing RESULT_OK up lets the whole chain close: this screen finishes, and
				// MainActivity, seeing RESULT_OK, finishes too.
				setResult(RESULT_OK);
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returns true without inflating a menu, so no option items appear.
		return true;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean resultFlag = true;
		int id = item.getItemId();
		// The up arrow enabled in onCreate arrives as android.R.id.home and simply closes the
		// screen.
		if (id == android.R.id.home)
		{
			this.finish();
		}
		else
		{
			// 未处理
			resultFlag = super.onOptionsItemSelected(item);
		}

		return resultFlag;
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
}
