/*
 * Receives share results from the IWXAPI SDK. onCreate shows the callback layout, wires the close
 * button, creates the API object and passes the launching intent to it. The SDK then calls onReq
 * or onResp on this activity. A successful share changes the title text, a cancelled one closes
 * the screen, and other result codes leave it open unchanged.
 */
package com.dalsanex.cjcpzs.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.xinyuan.yx.R;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	private IWXAPI wxApi;
	private Button closeButton;
	private TextView titleText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_sharetowx_callback);
		titleText = (TextView) findViewById(R.id.shareToWxQInfo);
		closeButton = (Button) findViewById(R.id.afterShareToWxqClose);
		closeButton.setOnClickListener(new ShareCloseListener(this));
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false); //注册APP
		// Must run after titleText is found, since handling the intent may call onResp, which
		// writes to it.
		wxApi.handleIntent(getIntent(), this);//接受APP的回调
		
	}

	/**
	 * Incoming requests get no handling.
	 */
	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		switch(resp.errCode){
		case BaseResp.ErrCode.ERR_OK:
			titleText.setText("分享成功！");
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			finish();
			break;
		}
	}
}
