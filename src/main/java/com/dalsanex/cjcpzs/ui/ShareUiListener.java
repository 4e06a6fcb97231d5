/*
 * Share callback bound directly to ShareActivity. Completion casts the response to JSONObject and
 * ignores it, an error shows a dialog with the SDK's code, message and detail, and cancel does
 * nothing.
 */
package com.dalsanex.cjcpzs.ui;

import android.app.AlertDialog;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class ShareUiListener implements IUiListener {
  private AlertDialog.Builder dialogBuilder;
  private AlertDialog dialog;
  final ShareActivity activity;

  ShareUiListener(ShareActivity activity) {
    this.activity = activity;
    // One builder is reused across errors, and each error creates and shows a new dialog from it.
    this.dialogBuilder = new AlertDialog.Builder(activity);
    this.dialog = null;
  }

  public void onComplete(Object o) {
    JSONObject response = (JSONObject)o;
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
