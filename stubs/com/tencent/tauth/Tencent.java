// Stand-in for the Tencent QQ share SDK: it hands the share to the QQ app by an Intent and reports an
// error to the listener, on the activity's UI thread, when no installed app takes that Intent.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
	static final String QQ_PACKAGE = "com.tencent.mobileqq";
	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		share(activity, params, listener, "qq");
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		share(activity, params, listener, "qzone");
	}

	private void share(Activity activity, Bundle params, final IUiListener listener, String target) {
		Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE).putExtras(params)
				.putExtra("appId", appId).putExtra("shareTarget", target);
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivity(intent);
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.onError(new UiError(-1, "QQ is not installed", QQ_PACKAGE));
			}
		});
	}
}
