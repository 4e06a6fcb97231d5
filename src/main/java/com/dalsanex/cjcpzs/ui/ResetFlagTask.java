/*
 * Runnable that resets the activity's backPressCount to 0 whenever it runs.
 */
package com.dalsanex.cjcpzs.ui;

class ResetFlagTask implements Runnable {
	final MainActivity activity;

	ResetFlagTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.backPressCount = 0;
	}
}
