/*
 * Callback for a Qzone share. Completion prints the response to standard output, an error shows a
 * dialog with the code, message and detail, and cancel does nothing.
 */
package com.dalsanex.cjcpzs.ui;

import android.app.AlertDialog;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QzoneShareUiListener implements IUiListener {
  private AlertDialog.Builder dialogBuilder;
  private AlertDialog dialog;
  final QzoneShareTask parent;

  QzoneShareUiListener(QzoneShareTask parent) {
    this.parent = parent;
    // The builder is made once from the task's activity and reused, so each error replaces the
    // dialog field with a newly created dialog.
    this.dialogBuilder = new AlertDialog.Builder(parent.activity);
    this.dialog = null;
  }

  public void onComplete(Object o) {
    JSONObject response = (JSONObject)o;
    System.out.println(response);
  }

  public void onError(UiError uiError) {
    this.dialogBuilder.setMessage("onError:code:" + uiError.errorCode + 
        ", msg:" + uiError.errorMessage + 
        ", detail:" + uiError.errorDetail);
    this.dialog = this.dialogBuilder.create();
    this.dialog.show();
  }

  public void onCancel() {
  }
}
