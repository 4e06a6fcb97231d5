/*
 * Builds a bottom bar of five TabItemView tabs, each showing one WebView page in the tab body.
 * selectTab hides every other tab's container. For the chosen tab it creates a CustomWebView the
 * first time, loads its page with a shared query string, and caches the container in the tab's
 * tag, so later selections only toggle visibility. onCreateView builds the tabs from maps, gives
 * each a TabSelectListener, then clicks the first tab so the home page shows at start.
 */
package com.dalsanex.cjcpzs.ui;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalsanex.cjcpzs.config.AppConfig;
import com.dalsanex.cjcpzs.ui.view.CustomWebView;
import com.dalsanex.cjcpzs.download.AppUtils;
import com.dalsanex.util.SystemUtils;
import com.xinyuan.yx.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MainFragment extends Fragment {
	private View rootView;
	private FrameLayout tabBody;
	LinearLayout tabHead;
	ProgressDialog progressDialog;
	private final Handler handler = new FragmentMessageHandler(this);
	Handler uiHandler = new Handler();

	void selectTab(final TabItemView tabView) {
		// Only containers already cached in a tag are hidden; a tab never opened has a null tag
		// and is skipped.
		for (int i = 0; i < tabHead.getChildCount(); i++) {
			TabItemView itemView = (TabItemView)tabHead.getChildAt(i);
			if (itemView == tabView)
				continue;
			Object object = itemView.getTag();
			if(object!=null)
			((View) object).setVisibility(View.INVISIBLE);
		}
		String tabName = tabView.name;
		// Query shared by every tab page; with version name 2.1 it is
		// "?from=android_app&os=android&version=2.1&appName=Android_yx". It begins with "?", so
		// the page URLs it is appended to carry no query of their own.
		String query = "?from=android_app" + "&os=android" + "&version="
				+ SystemUtils.getPackageInfo(getActivity()).versionName
				+ "&appName=" + "Android_yx";
		if ("home".equals(tabName)) {
			LinearLayout home = (LinearLayout) tabView.getTag();
			// A null tag means this tab has not been opened yet. The container is looked up,
			// filled with a new web view and stored in the tag, so the next selection skips
			// creation.
			if (home == null) {
				home = (LinearLayout) rootView.findViewById(R.id.home);
				// The home web view is kept in the static MainActivity.webView, so other code
				// reaches the home page through that field; each first opening in a new fragment
				// replaces it.
				MainActivity.webView = new CustomWebView(
						getActivity());
				MainActivity.webView.loadUrl(AppConfig.getServerUrl() + query);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				// The child-count check keeps a container from getting a second web view if it
				// already holds one, though the new web view has still been created and loaded.
				if (home.getChildCount() == 0)
					home.addView(MainActivity.webView, params);
				tabView.setTag(home);
			}
			home.setVisibility(View.VISIBLE);
		}else if ("bandan".equals(tabName)) {
			LinearLayout bangDan = (LinearLayout) tabView.getTag();
			if (bangDan == null) {
				bangDan = (LinearLayout) rootView.findViewById(R.id.hangQing);
				WebView webView = new CustomWebView(
						getActivity());
				webView.loadUrl("http://www.portal.example/bangdan.html" + query);
				if (bangDan.getChildCount() == 0)
					bangDan.addView(webView);
				tabView.setTag(bangDan);
			}
			bangDan.setVisibility(View.VISIBLE);
		}  else if ("pinpai".equals(tabName)) {
			LinearLayout pinPai = (LinearLayout) tabView.getTag();
			if (pinPai == null) {
				pinPai = (LinearLayout) rootView.findViewById(R.id.tools);
				WebView webView = new CustomWebView(
						getActivity());
				webView.loadUrl("http://www.portal.example/pinpai.html" + query);
				if (pinPai.getChildCount() == 0)
					pinPai.addView(webView);
				tabView.setTag(pinPai);
			}
			pinPai.setVisibility(View.VISIBLE);
		}else if ("zhekou".equals(tabName)) {
			LinearLayout zheKou = (LinearLayout) tabView.getTag();
			if (zheKou == null){
				zheKou = (LinearLayout) rootView.findViewById(R.id.ziXun);
				WebView webView = new CustomWebView(
						getActivity());
				webView.loadUrl("http://www.portal.example/zhekou.html" + query);
				if (zheKou.getChildCount() == 0)
					zheKou.addView(webView);
				tabView.setTag(zheKou);
			}
			zheKou.setVisibility(View.VISIBLE);
		} else {
			// Every name not matched above, including "more" from onCreateView, opens the
			// user-center page.
			LinearLayout userCenter = (LinearLayout) tabView.getTag();
			if (userCenter == null) {
				userCenter = (LinearLayout) rootView
						.findViewById(R.id.userCenter);
				WebView userCenterWebView = new CustomWebView(
						getActivity());
				userCenterWebView.loadUrl("http://www.portal.example/user.html" + query);
				if (userCenter.getChildCount() == 0)
					userCenter.addView(userCenterWebView);
				tabView.setTag(userCenter);
			}
			userCenter.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows a network-failure toast only for a null result; a non-null result does nothing here.
	 */
	void showNetworkError(JSONObject result) {
		if (result == null) {
			Toast.makeText(getActivity(), "网络不给力！", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.l_fragment_main, container, false);
		tabHead = (LinearLayout) rootView.findViewById(R.id.MainUiTabHead);
		tabBody = (FrameLayout) rootView.findViewById(R.id.MainUiTabBody);
		progressDialog = AppUtils.createProgressDialog(getActivity());

		Map<String, Object> tabHome = new HashMap<String, Object>();
		tabHome.put("tabName", "home");
		tabHome.put("img", R.drawable.tab_home_red);
		tabHome.put("text", "首页");

		Map<String, Object> tabZouShi = new HashMap<String, Object>();
		tabZouShi.put("tabName", "bandan");
		tabZouShi.put("img", R.drawable.tab_zoushi_red);
		tabZouShi.put("text", "榜单");

		Map<String, Object> tabKaiJiang = new HashMap<String, Object>();
		tabKaiJiang.put("tabName", "pinpai");
		tabKaiJiang.put("img", R.drawable.tab_kaijiang_red);
		tabKaiJiang.put("text", "品牌");

		Map<String, Object> tabMyFavorite = new HashMap<String, Object>();
		tabMyFavorite.put("tabName","zhekou");
		tabMyFavorite.put("img", R.drawable.tab_zj_red);
		tabMyFavorite.put("text", "折扣");

		Map<String, Object> tabGongJu = new HashMap<String, Object>();
		tabGongJu.put("tabName", "gongJu");
		tabGongJu.put("img", R.drawable.tab_found_red);
		tabGongJu.put("text", "助手");

		Map<String, Object> tabUserCenter = new HashMap<String, Object>();
		tabUserCenter.put("tabName", "more");
		tabUserCenter.put("img", R.drawable.tab_more_red);
		tabUserCenter.put("text", "个人中心");

		tabHead.setBackgroundColor(Color.rgb(200, 7, 31));

		List<Map<String, Object>> menu = new ArrayList<Map<String, Object>>();
		if("Android_gphqfx".equals("Android_yx")){
			tabHome.put("img", R.drawable.tab_home);
			tabZouShi.put("img", R.drawable.tab_zoushi);
			tabKaiJiang.put("img", R.drawable.tab_kaijiang);
			tabMyFavorite.put("img", R.drawable.tab_zj);
			tabGongJu.put("img", R.drawable.tab_found);
			tabUserCenter.put("img", R.drawable.tab_more);
		}
		// The order of these adds is the order of the tabs in the bar, and index 0 is the tab
		// clicked at startup.
		menu.add(tabHome);
		menu.add(tabZouShi);
		menu.add(tabKaiJiang);
		menu.add(tabMyFavorite);
		menu.add(tabUserCenter);
		
		// The bound of 5 matches the five maps added to menu; changing the tab count means
		// changing this bound too.
		for (int i = 0; i < 5; i++) {
			Map<String, Object> m = menu.get(i);
			// Each tab takes its text, icon id and name from its map; the name is the key
			// selectTab switches on.
			TabItemView tabView = new TabItemView(this, getActivity(),
					m.get("text").toString(), (Integer) m.get("img"), m.get(
							"tabName").toString());
			// Width 0 with weight 1 gives each tab an equal share of the bar's width.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			tabView.setOnClickListener(new TabSelectListener(this));
			tabHead.addView(tabView, params);

		}
		// Fires the click listener set on the first tab, a TabSelectListener, so startup takes the
		// same path as a user tap. It comes last because the tabs and rootView must exist first.
		tabHead.getChildAt(0).performClick();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
