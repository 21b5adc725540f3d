package com.hikvision.hikconnect.customize.siemens;

import android.app.Activity;

/**
 * Optional customer module that opens its own main screen instead of the standard one; found
 * through ModuleFactory, absent unless the application declares it.
 */
public interface SiemensMainRequest {

    void startMain(Activity activity);
}
