/*
 * Receives broadcasts that carry a CrachInfo parcelable and passes it to each registered listener.
 * Intents are dropped when they are null, when their action is not the expected one, or when the
 * "data" extra is missing. Listeners are called in the order they were registered.
 */
package com.dratania.ofa.clog.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dratania.ofa.clog.core.CrachInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Crach收集广播接收器
 */
public class BClogReceiver extends BroadcastReceiver {
    public static final String TAG = BClogReceiver.class.getSimpleName();

    /**
     * Listeners are kept in registration order, and duplicates are allowed, so a listener added
     * twice is called twice.
     */
    private List<OnReceiveClogListener> mListeners = new ArrayList<OnReceiveClogListener>();

    public void addOnReceiveClogListener(OnReceiveClogListener listener) {
        mListeners.add(listener);
    }

    public static interface OnReceiveClogListener {
        void onReceiveCLog(Context context, CrachInfo crachInfo);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (!intent.getAction().equals("clog_send_draneza_crach_info")) {
            //非ACTION_SEND_DRANEZA_CRACH_INFO广播
            return;
        }
        CrachInfo crachInfo = intent.getParcelableExtra("data");
        if (crachInfo == null) {
            return;
        }
        // Null entries added through addOnReceiveClogListener are skipped here, not removed.
        for (int i = 0; i < mListeners.size(); i++) {

            OnReceiveClogListener listener = mListeners.get(i);
            if (listener != null) {
                listener.onReceiveCLog(context, crachInfo);
            }
        }

    }
}
