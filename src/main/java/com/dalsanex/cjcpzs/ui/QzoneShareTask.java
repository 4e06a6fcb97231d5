/*
 * Runnable that calls the Tencent SDK's Qzone share with the activity and the prepared Bundle. It
 * reports the outcome to a new QzoneShareUiListener bound to this task.
 */
package com.dalsanex.cjcpzs.ui;

import android.os.Bundle;

import com.tencent.tauth.Tencent;

class QzoneShareTask implements Runnable {
  private final Tencent tencent;
  private final Bundle params;
  final ShareActivity activity;

  QzoneShareTask(ShareActivity activity, Tencent tencent, Bundle params) {
    this.activity = activity;
    this.tencent = tencent;
    this.params = params;
  }

  public void run() {
    this.tencent.shareToQzone(this.activity, this.params, new QzoneShareUiListener(this));
  }
}
