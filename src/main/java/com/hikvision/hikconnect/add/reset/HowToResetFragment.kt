/*
 * Base for the reset guide fragments: it holds the device type and Wi-Fi flag that the host
 * activity assigns, and onResetClick forwards to the listener's onNextStep, or does nothing if no
 * listener is set.
 */
package com.hikvision.hikconnect.add.reset

import com.videogo.app.BaseFragment
import com.videogo.app.BasePresenter
import com.videogo.devicemgt.AddDeviceType
import unnamed.ResetStepListener

/**
 * 重置指引页面-Fragment
 *
 */
open class HowToResetFragment<T : BasePresenter> : BaseFragment<BasePresenter>() {
    var deviceType: AddDeviceType? = null
    var isWifiSupported: Boolean? = false
    var resetStepListener: ResetStepListener? = null

    fun onResetClick(){
        resetStepListener?.onNextStep()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
