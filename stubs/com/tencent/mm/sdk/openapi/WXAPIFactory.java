// Stand-in for the WeChat SDK: hands a share to the WeChat app by an Intent (false when no installed
// app takes it), and reads the answer code that WeChat puts in the Intent that calls the app back.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
	public static final String EXTRA_ERR_CODE = "errCode";

	/**
	 * checkSignature is ignored, and sendReq accepts only share requests, unlike the real SDK.
	 */
	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String registeredAppId = appId;

			@Override
			public boolean registerApp(String id) {
				registeredAppId = id;
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				SendMessageToWX.Req share = (SendMessageToWX.Req) req;
				Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mm")
						.putExtra("appId", registeredAppId).putExtra("transaction", share.transaction)
						.putExtra("scene", share.scene).putExtra("title", share.message.title)
						.putExtra("description", share.message.description)
						.putExtra("webpageUrl", share.message.mediaObject.webpageUrl)
						.putExtra("thumbData", share.message.thumbData);
				if (intent.resolveActivity(context.getPackageManager()) == null)
					return false;
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE))
					return false;
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
