package com.dratania.ofa.clog.core.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dratania.ofa.clog.core.DranezaClogDispatcher;
import com.dratania.ofa.clog.core.ClogDispatchException;
import com.dratania.ofa.clog.core.CrachInfo;

public class BClog2ToolBroadcastDispatcher implements DranezaClogDispatcher {

	/** Signature permission, declared in the manifest, that a crash log receiver must hold. */
	public static final String PERMISSION = "com.welmenix.draneza.permission.CLOG";

	private Context context;

	public BClog2ToolBroadcastDispatcher(Context context) {
		this.context = context;
	}

	@Override
	public void dispatch(CrachInfo info) throws ClogDispatchException {
		// Sent as a broadcast with category and action strings that a receiver must match. The
		// info travels as a Parcelable under "data", and only to receivers that hold PERMISSION.
		Intent intent = new Intent();
		intent.addCategory("com.welmenix.draneza");
		intent.setAction("clog_send_draneza_crach_info");
		intent.putExtra("data", info);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		}
		context.sendBroadcast(intent, PERMISSION);
	}
}
