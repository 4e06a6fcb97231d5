/*
 * Runnable that starts MainActivity and then finishes SplashScreenActivity, so going back from the
 * main screen does not return to the splash.
 */
package com.dalsanex.cjcpzs.ui;

import android.content.Intent;

class SplashJumpTask implements Runnable {
  final SplashScreenActivity activity;

  SplashJumpTask(SplashScreenActivity activity) {
    this.activity = activity;
  }

  public void run() {
    Intent intent = new Intent(this.activity, MainActivity.class);
    this.activity.startActivity(intent);
    this.activity.finish();
  }
}
