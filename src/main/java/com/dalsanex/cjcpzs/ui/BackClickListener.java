/*
 * Click listener that closes the SystemInfoActivity it was built with by calling finish.
 */
package com.dalsanex.cjcpzs.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final SystemInfoActivity activity;

	BackClickListener(SystemInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
