/*
 * Pairs the presenter, which receives a switch request, with the view, which receives the
 * confirmed state or a failure.
 */
package com.hikvision.hikconnect.liveview.alarmoutput

import unnamed.BaseContract

class AlarmOutputContract {

    interface OutputPresenter : BaseContract.Presenter {
        fun setOutputOpen(deviceSerial: String, outputId: Int, isOpen: Boolean, deviceIp: String)
    }

    interface OutputView : BaseContract.View2<BaseAlarmOutputPresenter> {
        fun onOutputStateChanged(id: Int, isOpen: Boolean)

        fun onRequestFailed()
    }
}
