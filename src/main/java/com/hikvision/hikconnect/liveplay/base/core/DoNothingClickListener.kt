/*
 * Dialog click listener whose onClick ignores both the dialog and the button index.
 */
package com.hikvision.hikconnect.liveplay.base.core

import android.content.DialogInterface

internal object DoNothingClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {}
}
