/*
 * Used for device types other than 1; its setOutputOpen body is empty, so no request is sent and
 * the view receives no callback.
 */
package com.hikvision.hikconnect.liveview.alarmoutput

class LocalAlarmOutputPresenter(view: AlarmOutputContract.OutputView) : BaseAlarmOutputPresenter(view) {
    override fun setOutputOpen(deviceSerial: String, outputId: Int, isOpen: Boolean, deviceIp: String) {
    }
}
