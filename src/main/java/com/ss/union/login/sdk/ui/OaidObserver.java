/*
 * Receives the OAID from AppLog for a bridge: a non-empty id is stored as oaid in the bridge's
 * appInfo, while a missing or empty one reposts the registration task 500 ms later as long as
 * oaidRetries is above zero.
 */
package com.ss.union.login.sdk.ui;

import android.text.TextUtils;

import com.bytedance.applog.IOaidObserver;

import org.json.JSONException;

class OaidObserver implements IOaidObserver {
    final OaidRegisterTask parent;

    OaidObserver(OaidRegisterTask _parent) {
        parent = _parent;
    }

    @Override
    public void onOaidLoaded(Oaid _oaid) {
        if (_oaid != null && !TextUtils.isEmpty(_oaid.id)) {
            try {
                parent.bridge.appInfo.put("oaid", _oaid.id);
            } catch (JSONException _e) {
                _e.printStackTrace();
            }
        } else if (parent.bridge.oaidRetries > 0) {
            parent.bridge.oaidRetries--;
            parent.bridge.getFragment().handler.postDelayed(parent.bridge.oaidRetryTask, 500L);
        }
    }
}
