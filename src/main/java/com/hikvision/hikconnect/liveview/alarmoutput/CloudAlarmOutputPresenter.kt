/*
 * Sends the switch request for an alarm output asynchronously. On success it reports the requested
 * state back to the view. On error it reports a failure. Either way the loading indicator is
 * hidden afterwards.
 */
package com.hikvision.hikconnect.liveview.alarmoutput

import com.ezviz.ezdatasource.AsyncListener
import com.ezviz.ezdatasource.From
import com.videogo.restful.exception.VideoGoNetSDKException

import unnamed.AlarmOutputRequest

class CloudAlarmOutputPresenter(view: AlarmOutputContract.OutputView) : BaseAlarmOutputPresenter(view) {
    override fun setOutputOpen(deviceSerial: String, outputId: Int, isOpen: Boolean, deviceIp: String) {
        view.showLoading()
        AlarmOutputRequest.setAlarmOutput(deviceSerial, outputId, isOpen, deviceIp).asyncRemote(object : AsyncListener<Void, VideoGoNetSDKException>() {
            override fun onResult(`object`: Void?, from: From?) {
                // The result carries no data, so the state reported is the requested isOpen, not a
                // value read from the device.
                view.onOutputStateChanged(outputId, isOpen)
                view.hideLoading()
            }

            override fun onError(o: VideoGoNetSDKException?) {
                view.onRequestFailed()
                view.hideLoading()
            }
        })
    }
}
