package com.dalsanex.cjcpzs.ui;

import android.view.View;

/**
 * Closes settings and reports RESULT_OK (-1) to the caller.
 */
class SettingCloseListener implements View.OnClickListener {
  final SettingActivity activity;

  SettingCloseListener(SettingActivity activity) {
    this.activity = activity;
  }

  public void onClick(View view) {
    this.activity.setResult(-1);
    this.activity.finish();
  }
}
