/*
 * An ARouter service that implements ActivityUtilsService by forwarding each call to an
 * ActivityUtils helper, or to HcProtocolFragmentDialog for openHome. It holds no state and needs
 * no initialisation.
 */
package com.hikvision.hikconnect.arouter

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.localmgt.main.HcProtocolFragmentDialog
import com.hikvision.hikconnect.util.ActivityUtils
import com.videogo.arouter.ActivityUtilsService
import com.videogo.device.DeviceInfoEx

/**
 * ARouter resolves this implementation by this path string, so lookups must use exactly this path.
 */
@Route(path = "/common/activity/service")
class ActivityUtilsServiceImpl : ActivityUtilsService {

    override fun init(context: Context?) {
        // no need to implement
    }

    override fun openSettings(context: Activity) {
        ActivityUtils.redirectToLogin(context)
    }

    override fun openAbout(context: Context) {
        ActivityUtils.openVerifySignature(context, null)
    }

    override fun openFeedback(activity: Activity) {
        ActivityUtils.openMainTabOrEmpty(activity, true)
    }

    override fun openHelp(activity: Activity) {
        ActivityUtils.openLoginWithoutQuickAdd(activity)
    }

    /**
     * The device info may be null and is passed on unchanged, together with the cloud flag.
     */
    override fun openDeviceSetting(context: Context, info: DeviceInfoEx?, isSupportCloud: Boolean) {
        ActivityUtils.openAddDeviceComplete(context, info, isSupportCloud)
    }

    override fun openHome(activity: AppCompatActivity) {
        // The argument 1 is passed to HcProtocolFragmentDialog.show unchanged.
        HcProtocolFragmentDialog.show(activity, 1)
    }

    override fun openDeviceDetail(activity: Activity, webUrl: String) {
        ActivityUtils.openShareWeb(activity, webUrl)
    }

    override fun openUpgrade(activity: Activity) {
        ActivityUtils.openLiveViewKeyDesc(activity)
    }

}
