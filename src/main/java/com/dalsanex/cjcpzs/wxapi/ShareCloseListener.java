/*
 * Click handler that finishes the WXEntryActivity it was built with.
 */
package com.dalsanex.cjcpzs.wxapi;

import android.view.View;

class ShareCloseListener implements View.OnClickListener {
	final WXEntryActivity activity;
	@Override
	public void onClick(View view) {
		activity.finish();
	}
	ShareCloseListener(WXEntryActivity activity){
		this.activity = activity;
	}
}
