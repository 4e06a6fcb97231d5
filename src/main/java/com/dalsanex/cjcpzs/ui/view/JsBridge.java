/*
 * Answers calls that page scripts make through the single callAndroid entry point. Each call is a
 * JSON string whose method field picks an action: a toast, one of the app's activities, another
 * app or the system browser, a download, or app and package details. CustomWebViewClient sets the
 * enabled flag before each page load, and while it is off every call returns null. Query actions
 * return their answer as a string. Actions without an answer return null, and so do calls whose
 * JSON fields are missing.
 */
package com.dalsanex.cjcpzs.ui.view;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.ClipboardManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.dalsanex.util.JsonUtils;
import com.dalsanex.util.SystemUtils;
import com.dalsanex.cjcpzs.config.AppConfig;
import com.dalsanex.cjcpzs.download.AppUtils;
import com.dalsanex.cjcpzs.download.NetworkUtils;
import com.dalsanex.cjcpzs.ui.MainActivity;
import com.dalsanex.cjcpzs.ui.ShareActivity;
import com.dalsanex.cjcpzs.ui.SystemInfoActivity;
import com.dalsanex.cjcpzs.ui.WebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
	
	Context context;
	@SuppressWarnings("unused")
	private WebView webView;
	/**
	 * Written when a page starts and read on the thread that runs JavaScript interface calls,
	 * hence volatile.
	 */
	private volatile boolean enabled;
	public JsBridge(Context context,WebView webView) {
		this.webView = webView;
		this.context = context;
	}

	void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@JavascriptInterface
	public String callAndroid(final String jsonStr) {
		// Calls from pages that failed the host check get no action.
		if(!enabled){
			return null;
		}
		JSONObject json = JsonUtils.parseJson(jsonStr);
		try {
			// A missing method field throws JSONException, which is caught below and gives null.
			Object method = json.get("method");
			if("alert".equals(method)){
				Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
			}else if("joinQQQun".equals(method)){//加入群
				Intent intent = new Intent();
				intent.setClass(context, SystemInfoActivity.class);
				intent.putExtra("name", "qun");
				intent.putExtra("qunAppName", json.getString("qunAppName"));
				intent.putExtra("title", "qq交流群");
				context.startActivity(intent);
			}else if("share".equals(method)){//分享
				Intent intent = new Intent();
				intent.setClass(context, ShareActivity.class);
				intent.putExtra("shareUrl", "http://www.share-app.example/app.html");
				intent.putExtra("shareTitle","软件分享");
				intent.putExtra("shareDescription","专业彩票工具软件！");
				intent.putExtra("title", "软件分享");
				intent.putExtra("showFaceToFace", false);
				intent.putExtra("name", "share");
				context.startActivity(intent);
			}else if("openDonar".equals(method)){//打开打赏二维码界面
				// The action counts as closed only when the server parameter is the Boolean.FALSE
				// instance itself; an absent key or any other value opens the screen.
				if((AppConfig.serverParams.get("showDonar") != null) && (AppConfig.serverParams.get("showDonar")==Boolean.FALSE)){
					Toast.makeText(context, "打赏通道已经关闭！", Toast.LENGTH_SHORT).show();
					return "";
				}else{
					Intent intent = new Intent();
					intent.setClass(context, SystemInfoActivity.class);
					intent.putExtra("name", "donar");
					intent.putExtra("title", json.getString("title"));
					context.startActivity(intent);
				}
			}else if("download".equals(method)){//下载文件
				// When the helper reports STATUS_RUNNING, only a "downloading" toast is shown and
				// an empty string is returned instead of the start message.
				int downloadRet = MainActivity.getDownloadHelper().startDownload(json.getString("fileUrl"), json.getString("fileCnName"), json.getString("fileName"));
				if(downloadRet == DownloadManager.STATUS_RUNNING){
					Toast.makeText(context, "正在下载......", Toast.LENGTH_SHORT).show();
					return "";
				}else{
					Toast.makeText(context, "开始下载"+json.getString("fileCnName")+"！", Toast.LENGTH_SHORT).show();
				}
			}else if("openOtherApp".equals(method)){//打开应用
				AppUtils.openApp(context, json.getString("packageName"));
			}else if("getAppName".equals(method)){//应用名称
				return AppUtils.getAppName(context);
			}else if("getPackageName".equals(method)){//包名
				return SystemUtils.getPackageInfo(context).applicationInfo.packageName;
			}else if("getAppVersionCode".equals(method)){//应用编号
				return AppUtils.getVersionCode(context)+ "";
			}else if("getChannel".equals(method)){//百度统计渠道
				return AppUtils.getMetaData(context,"BaiduMobAd_CHANNEL");
			}else if("getAppVersionName".equals(method)){//应用版本
				return AppUtils.getVersionName(context);
			}else if("openFeedBlock".equals(method)){//不做处理
				}else if("openTaoBao".equals(method)){
					// Keeps the part after the first "//" and puts it behind the app-specific
					// scheme; a URL without "//" throws an index error that the JSONException
					// catch does not handle.
					String[] paramArr = json.getString("url").split("//");
					String url= "taobao://"+paramArr[1];
				   	Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					context.startActivity(intent);
				}else if("openFeedPinDao".equals(method)){//不做处理
			}else if("checkAppInstall".equals(method)){//检查应用是否已安装
				String apps = json.getString("packages");
				String[] appArr = apps.split(",");
				String appInstalled = "";
				// Adds one flag per comma-separated package, in order. For example, "a,b" with
				// only a installed builds "1,0,", and the trailing comma is cut to return "1,0".
				for(int i=0;i<appArr.length;i++){
					if(AppUtils.isAppInstalled(context, appArr[i])){
						appInstalled = appInstalled + "1,";
					}else{
						appInstalled = appInstalled + "0,";
					}
					
				}
				return appInstalled.substring(0,appInstalled.length()-1);
			}else if("viewInBrowser".equals(method)){//系统浏览器打开
				Intent intent = new Intent(Intent.ACTION_VIEW);    
                intent.setData(Uri.parse(json.getString("url")));  
                context.startActivity(intent);
			}else if("openWeiXin".equals(method)){//打开微信
				// The text is put on the clipboard before the other app opens, so it is ready to
				// paste there.
				String textToCopy = json.getString("textToCopy");
				String alertMsg = json.getString("alertMsg");
				Toast.makeText(context, alertMsg, Toast.LENGTH_LONG).show();
				//将一个内容复制到剪切板
			    ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			    clip.setText(textToCopy); 
			    //打开微信
			    AppUtils.openWeChat(context);
			}else if("closeWin".equals(method)){//关闭当前窗口
				((Activity)context).finish();
			}else if("refresh".equals(method)){//重新启动应用主界面
				// When offline, the current screen stays, a toast is shown and "0" is returned.
				// Otherwise the launcher activity is restarted with FLAG_ACTIVITY_CLEAR_TOP, which
				// closes the activities above it in the task.
				if(!NetworkUtils.isNetworkConnected(context)){
					Toast.makeText(context, "网络未连接，请检查您的网络再试！",Toast.LENGTH_SHORT).show();
					return "0";
				}
				PackageManager pm = context.getPackageManager();
				Intent launchIntent = pm.getLaunchIntentForPackage(context.getPackageName());
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(launchIntent);
			}else if("viewInWebView".equals(method)){//在ＷＥＢＶＩＥＷ中打开
				String webUrl = json.getString("url");
				Intent intent = new Intent();
				// showBar and showAd are passed only when present, so WebViewActivity's own
				// defaults apply otherwise; the title falls back to 返回.
				if(json.has("showBar")){
					intent.putExtra("showBar", json.getBoolean("showBar"));
				}
				if(json.has("showAd")){
					intent.putExtra("showAd", json.getBoolean("showAd"));
				}
				intent.putExtra("webUrl",webUrl);
				if(json.has("title")){
					intent.putExtra("title", json.getString("title"));
				}else{
					intent.putExtra("title","返回");
				}
				intent.setClass(context, WebViewActivity.class);
				context.startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached by actions without an answer, by unknown method names and by JSON errors alike.
		return null;
	}

}
