/*
 * Persists the auto-update-check switch as "5" when on and "0" when off, both through the
 * activity's helper and in AppConfig.serverParams, so the current run and later runs see the same
 * value; StartupTask compares versions only when it is at least 5.
 */
package com.dalsanex.cjcpzs.ui;

import android.widget.CompoundButton;

import com.dalsanex.cjcpzs.config.AppConfig;

class AutoCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SystemInfoActivity activity;

	AutoCheckListener(SystemInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.helper.saveParameter("autoCheckNew", isChecked ? "5" : "0");
		AppConfig.serverParams.put("autoCheckNew", isChecked ? "5" : "0");
	}
}
