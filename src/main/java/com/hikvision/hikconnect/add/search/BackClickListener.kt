/*
 * Handles a view click by forwarding it to the held activity's back handling, the same as the Back
 * key.
 */
package com.hikvision.hikconnect.add.search

import android.view.View

/**
 * 返回.
 */
internal class BackClickListener(private var activity: SeriesNumSearchActivity)
    : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
