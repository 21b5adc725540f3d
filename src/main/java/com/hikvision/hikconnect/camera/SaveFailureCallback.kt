/*
 * Handles a failed batch rename by closing the loading indicator and showing a modify-failed
 * toast, leaving the edit screen open.
 */
package com.hikvision.hikconnect.camera

import com.hikvision.hikconnect.R

import rx.functions.Action1

internal class SaveFailureCallback(private val activity: MultiEditChannelActivity) : Action1<Throwable> {
    override fun call(t: Throwable?) {
        activity.dismissLoading()
        activity.showToast(R.string.detail_modify_fail)
    }

}
