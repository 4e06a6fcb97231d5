/*
 * Click listener that calls share on its WebViewActivity, which opens the share screen for the
 * current page.
 */
package com.dalsanex.cjcpzs.ui;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
	final WebViewActivity activity;

	ShareClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.share();
	}
}
