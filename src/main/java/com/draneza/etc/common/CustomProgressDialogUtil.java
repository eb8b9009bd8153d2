/*
 * Keeps at most one progress dialog app-wide in a static field: starting a new one first dismisses
 * the current one, and stopping does nothing when none is showing.
 */
package com.draneza.etc.common;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度对话框，同一时间只显示一个
 */
public class CustomProgressDialogUtil {

	private static ProgressDialog progressDialog;

	public static void startProgressDialog(Context context, String message, boolean cancelable) {
		stopProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(cancelable);
		progressDialog.show();
	}

	public static void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
