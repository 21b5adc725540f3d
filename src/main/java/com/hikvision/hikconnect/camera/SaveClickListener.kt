package com.hikvision.hikconnect.camera

import android.view.View

/**
 * The title bar's save button saves the edited channel names.
 */
internal class SaveClickListener(private val activity: MultiEditChannelActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.saveChannelNames()
    }
}
