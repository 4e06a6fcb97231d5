/*
 * Shows a grid of share targets for a link whose title, description and URL arrive as intent
 * extras, and holds helpers that send such a link to QQ, Qzone or WeChat. onCreate reads the
 * extras, builds one map per visible platform and binds the maps to the grid through a
 * SimpleAdapter. Item clicks go to a ShareItemClickListener that receives this activity and the
 * three share strings. Replies from the Weibo client arrive through onNewIntent, which hands them
 * to weiboShareApi with this activity as the Response callback, so they surface in onResponse. The
 * statistics SDK is told of each pause and resume.
 */
package com.dalsanex.cjcpzs.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler.Response;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;
import com.xinyuan.yx.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareActivity extends ActionBarActivity implements View.OnClickListener, Response {
	/**
	 * Receives the Weibo client's reply intent in onNewIntent and calls back into onResponse.
	 */
	IWeiboShareAPI weiboShareApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		// Get the message that sent this intent
		Intent intent = getIntent();
		// The page title is whatever the launching intent put under "title".
		setTitle(intent.getStringExtra("title"));
		String clickName = intent.getStringExtra("name");
		setContentView(R.layout.l_share);

		// 生成UI
		// 分享类型
		if ("article".equals(intent.getStringExtra("shareType"))) {
			// Only the "article" share type replaces the slogan text; any other or missing
			// shareType keeps the layout's own text.
			TextView shareSlogan = (TextView) findViewById(R.id.shareSlogan);
			shareSlogan.setText("将信息通过以下方式分享给好友。");
		}

		// 分享相关的内容
		String shareUrl = intent.getStringExtra("shareUrl");
		String shareTitle = intent.getStringExtra("shareTitle");
		String shareDescription = intent.getStringExtra("shareDescription");

		// 准备平台图标和名称得数据源：平台图标、平台名称
		List<Map<String, Object>> platformItems = new ArrayList<Map<String, Object>>();
		// Each platform is a map whose "icon" and "text" keys feed the grid cell and whose "name"
		// key holds a short platform id that the adapter does not display; the grid always starts
		// with QQ and then Qzone.
		Map<String, Object> itemMap = new HashMap<String, Object>();
		itemMap.put("icon", R.drawable.share_to_icon_qq);
		itemMap.put("name", "qq");
		itemMap.put("text", "QQ好友");
		platformItems.add(itemMap);

		itemMap = new HashMap<String, Object>();
		itemMap.put("icon", R.drawable.share_to_icon_qzone);
		itemMap.put("name", "qzone");
		itemMap.put("text", "QQ空间");
		platformItems.add(itemMap);

		// 微信、朋友圈、微博的条目只创建，不加入列表
		itemMap = new HashMap<String, Object>();
		itemMap.put("icon", R.drawable.share_to_icon_wx);
		itemMap.put("name", "wx");
		itemMap.put("text", "微信好友");

		itemMap = new HashMap<String, Object>();
		itemMap.put("icon", R.drawable.share_to_icon_wxq);
		itemMap.put("name", "wxQ");
		itemMap.put("text", "微信朋友圈");

		itemMap = new HashMap<String, Object>();
		itemMap.put("icon", R.drawable.share_to_icon_weibo);
		itemMap.put("name", "weiBo");
		itemMap.put("text", "新浪微博");

		// 如果显示面对面，需要添加面对面平台
		if(intent.getBooleanExtra("showFaceToFace", false)){
			// With showFaceToFace true the grid holds three entries (QQ, Qzone, face to face);
			// otherwise it holds two.
			itemMap = new HashMap<String, Object>();
			itemMap.put("icon", R.drawable.share_to_facetoface);
			itemMap.put("name", "faceToFace");
			itemMap.put("text", "扫码面对面");
			platformItems.add(itemMap);
		}

		GridView shareGridView = (GridView) findViewById(R.id.shareGridView);
		// SimpleAdapter copies each map's "icon" into platformIcon and "text" into platformName of
		// l_share_gridview_item, so the grid order is the order of platformItems.
		SimpleAdapter simpleAdapter = new SimpleAdapter(
				ShareActivity.this,
				platformItems,
				R.layout.l_share_gridview_item,
				new String[] { "icon", "text" },
				new int[] { R.id.platformIcon, R.id.platformName });
		shareGridView.setAdapter(simpleAdapter);
		// The listener gets the raw extras, so a missing shareTitle, shareDescription or shareUrl
		// reaches it as null.
		shareGridView.setOnItemClickListener(new ShareItemClickListener(this,
				shareTitle, shareDescription, shareUrl));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with StatService.onResume below so the statistics SDK sees when this page stops
		// and starts being shown.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The action bar's up arrow, enabled in onCreate, just closes this page and consumes the
		// event.
		if (id == android.R.id.home) {
			// 退出这个页面
			this.finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}

	void shareToQzone(String shareTitle, String shareDescription, String shareUrl, String shareImgUrl){
		// A Tencent instance is created from the application context on each call, and the request
		// goes to QzoneShareTask on a new thread rather than being sent on the calling thread as
		// in shareToQQ.
		final Tencent mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", this.getApplicationContext());
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);// 图文分享
		
		params.putString("title", shareTitle);// 分享的标题
		params.putString("summary",  shareDescription);// 分享的摘要
		params.putString("targetUrl", shareUrl);// 用户点击分享内容跳转到的页面
		// Qzone takes "imageUrl" as a string list, here with one entry; shareToQQ sends the same
		// key as a single string.
		final ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(shareImgUrl);
		params.putStringArrayList("imageUrl", imageUrls);
		new Thread(new QzoneShareTask(this, mTencent, params)).start();
	}

	void shareToQQ(String shareTitle, String shareDescription, String shareUrl, String shareImgUrl){
		final Bundle params = new Bundle();
		Tencent mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", this.getApplicationContext());

		params.putInt("req_type", 1);// 默认图文分享
		params.putString("title", shareTitle);// 分享的标题
		params.putString("summary", shareDescription);// 分享的摘要
		params.putString("targetUrl",  shareUrl);// 用户点击分享内容跳转到的页面
		params.putString("imageUrl", shareImgUrl);// 分享的图片
		params.putString("appName",  "今日牛股");// 应用名称
		// Sent from the calling thread with this activity as the launch context; ShareUiListener
		// receives the outcome.
		mTencent.shareToQQ(this, params, new ShareUiListener(this));
	}

	void shareToWeChat(IWXAPI api, int flag, String shareUrl, String shareTitle, String shareDescription){
		WXWebpageObject webPageObj = new WXWebpageObject();  
        webPageObj.webpageUrl = shareUrl;  
  
        WXMediaMessage message = new WXMediaMessage(webPageObj);  
        message.title = shareTitle;  
        message.description = shareDescription;
        // The thumbnail is always the app logo, decoded afresh on each call, whatever page is
        // being shared.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(),  
        		R.drawable.app_logo);  

        message.setThumbImage(thumb);

        Req req = new Req();
        // The transaction id is the current time in milliseconds, so two sends within the same
        // millisecond get the same id.
        req.transaction = String.valueOf(System.currentTimeMillis());  
        req.message = message;

        int scene = 0;
        // Only flag 0 targets a single chat; every other value, not just 1, posts to the timeline.
        if (flag == 0) {// 分享给好友
			scene = Req.WXSceneSession;
		} else {// 分享到朋友圈
			scene = Req.WXSceneTimeline;
		}
        req.scene = scene;


		api.sendReq(req);
	}

	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 从当前应用唤起微博并进行分享后，返回到当前应用时，在此处接收微博客户端返回的数据
        weiboShareApi.handleWeiboResponse(intent, this);

    }

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Codes 0 and 1 show fixed toasts and 2 shows the client's errMsg; any other code shows
		// nothing.
		switch (baseResp.errCode) {
        case 0:
        	Toast.makeText(this, "ddddddddd", Toast.LENGTH_LONG).show();
            break;
        case 1:
        	Toast.makeText(this, "fff", Toast.LENGTH_LONG).show();
            break;
        case 2:
        	Toast.makeText(this, "Error Message: " + baseResp.errMsg, Toast.LENGTH_LONG).show();
            break;
    }
		
	}
}
