/*
 * Dialog button handler: closes the dialog and opens the system Wi-Fi settings. onResume re-checks
 * the connection when the user returns.
 */
package com.hikvision.hikconnect.add.wificonfig

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings

internal class WifiSettingsClickListener(private val activity: AutoWifiNetConfigActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        activity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
    }
}
