/*
 * Click handler that starts the package com.tencent.mm through AppUtils.openWeChat, which does
 * nothing when it can't be launched.
 */
package com.dalsanex.cjcpzs.ui;

import android.view.View;

import com.dalsanex.cjcpzs.download.AppUtils;

/**
 * The donation page's button: opens WeChat.
 */
class DonarClickListener implements View.OnClickListener {
	final SystemInfoActivity activity;

	DonarClickListener(SystemInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppUtils.openWeChat(activity);
	}
}
