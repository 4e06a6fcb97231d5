/*
 * Holds SettingActivity; setResult must come before finish, because the result is delivered to the
 * caller when the activity finishes.
 */
package com.dalsanex.cjcpzs.ui;

import android.app.Activity;
import android.view.View;

/**
 * Closes settings and reports RESULT_OK to the caller.
 */
class SettingCloseListener implements View.OnClickListener {
  final SettingActivity activity;

  SettingCloseListener(SettingActivity activity) {
    this.activity = activity;
  }

  public void onClick(View view) {
    this.activity.setResult(Activity.RESULT_OK);
    this.activity.finish();
  }
}
