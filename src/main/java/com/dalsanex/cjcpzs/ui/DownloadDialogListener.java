/*
 * Dialog button listener that starts a download described by the JSON object it holds. It shows a
 * toast naming app_cnname, then hands url, app_cnname and app_name to a new DownloadManagerHelper.
 */
package com.dalsanex.cjcpzs.ui;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.dalsanex.cjcpzs.download.DownloadManagerHelper;

import org.json.JSONException;
import org.json.JSONObject;

class DownloadDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	private final JSONObject object;

	DownloadDialogListener(MainActivity activity, JSONObject jsonObject) {
		this.activity = activity;
		object = jsonObject;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// If url or app_name is missing, the toast has already been shown before the
		// JSONException, so the user sees the message but no download starts. A missing app_cnname
		// stops before the toast.
		try {
			Toast.makeText(
					activity,
					"正在下载" + object.getString("app_cnname") + "！",
					Toast.LENGTH_SHORT).show();

			DownloadManagerHelper managerHelper = new DownloadManagerHelper(
					activity);
			managerHelper.startDownload(object.getString("url"),
					object.getString("app_cnname"), object.getString("app_name"));
		} catch (JSONException e) {
			Log.e("error=", e.getMessage());
		}
	}

}
