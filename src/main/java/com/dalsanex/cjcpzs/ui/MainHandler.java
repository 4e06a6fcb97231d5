/*
 * Handler for MainActivity that reacts only to message code 8, passing the JSON in obj to
 * showUpgradeDialog; other codes are ignored.
 */
package com.dalsanex.cjcpzs.ui;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

class MainHandler extends Handler {
	final MainActivity activity;

	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 8: {
			activity.showUpgradeDialog((JSONObject) msg.obj);
		}
			break;
		}
	}
}
