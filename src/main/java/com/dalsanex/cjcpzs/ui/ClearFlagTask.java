/*
 * Runnable that resets the activity's backPressCount to 0 whenever it runs.
 */
package com.dalsanex.cjcpzs.ui;

class ClearFlagTask implements Runnable {
	final MainActivity activity;

	ClearFlagTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.backPressCount = 0;
	}
}
