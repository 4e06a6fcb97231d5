/*
 * Click listener that closes the given SystemInfoActivity by calling finish, whichever view was
 * clicked.
 */
package com.dalsanex.cjcpzs.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
  final SystemInfoActivity activity;

  FinishClickListener(SystemInfoActivity activity) {
    this.activity = activity;
  }

  public void onClick(View view) {
    this.activity.finish();
  }
}
