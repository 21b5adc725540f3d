/*
 * Fills WifiConfigHolder's two view fields by finding their ids under the given root view, and
 * unbind nulls those fields again so the holder drops its view references.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class WifiConfigHolder_ViewBinding implements Unbinder {
    private WifiConfigHolder target;

    public WifiConfigHolder_ViewBinding(WifiConfigHolder target, View source) {
        this.target = target;

        target.mWifiStateView = ViewFinder.findViewAsType(source, R.id.wifi_state, "field 'mWifiStateView'", TextView.class);
        target.mWifiStateSingnal = ViewFinder.findViewAsType(source, R.id.wifi_state_singnal,
            "field 'mWifiStateSingnal'", ImageView.class);
    }

    @Override
    public void unbind() {
        WifiConfigHolder target = this.target;
        // Target is cleared on the first call, so a second unbind fails fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWifiStateView = null;
        target.mWifiStateSingnal = null;
    }
}
