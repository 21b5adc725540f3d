/*
 * Dialog cancel button handler: closes the dialog, then clicks the activity's back button, so the
 * screen exits through onBackPressed.
 */
package com.hikvision.hikconnect.add.wificonfig

import android.content.DialogInterface
import android.widget.Button
import com.hikvision.hikconnect.R

internal class BackClickListener(private val activity: AutoWifiNetConfigActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        activity.findViewById<Button>(R.id.btnBack).performClick()
    }
}
