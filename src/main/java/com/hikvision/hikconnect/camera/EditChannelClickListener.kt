package com.hikvision.hikconnect.camera

import android.content.Intent
import android.view.View

/**
 * The title bar's edit button opens the name editor for the same device; its result (request code
 * 0) makes the list redraw.
 */
internal class EditChannelClickListener(private val activity: MultiChannelActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val intent = Intent(activity, MultiEditChannelActivity::class.java)
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", activity.intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID") ?: "")
        activity.startActivityForResult(intent, 0)
    }
}
