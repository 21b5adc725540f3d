/*
 * Turns the result of a reset request into view callbacks. ResetSubscriber hides the loading state
 * on either outcome. On a successful status it calls showEmpty, then saves "External unit" as the
 * stored name of every device in the full device list. On a failed status or an error it passes a
 * code to onIndexChanged.
 */
package be.quanovik.accesscontrol.setting.system.reset

import com.videogo.app.BasePresenter
import com.videogo.pre.http.bean.isapi.niko.ResponseStatus
import com.videogo.restful.exception.VideoGoNetSDKException
import unnamed.DeviceManager
import unnamed.RefreshContract
import rx.Subscriber
import unnamed.NikoDeviceHelper

class SettingsResetPresenter(view: RefreshContract.View2): BasePresenter(), RefreshContract.Presenter {
    val view: RefreshContract.View2 = view

    class ResetSubscriber(private val presenter: SettingsResetPresenter): Subscriber<ResponseStatus>() {

        override fun onCompleted() {
            return
        }

        /**
         * An SDK exception passes its own error code; any other throwable is reported with the
         * fixed code 99996.
         */
        override fun onError(e: Throwable?) {
            presenter.view.hideLoading()
            if (e is VideoGoNetSDKException) {
                presenter.view.onIndexChanged(e.errorCode)
            } else {
                presenter.view.onIndexChanged(99996)
            }
        }

        /**
         * showEmpty runs before the names are saved; the loop still runs even though that callback
         * may finish the activity. A non-success status passes its statusCode to onIndexChanged.
         */
        override fun onNext(t: ResponseStatus?) {
            val status = t as ResponseStatus
            presenter.view.hideLoading()
            if (status.isSuccess) {
                presenter.view.showEmpty()
                val devices = DeviceManager.getInstance().deviceList
                // Every device gets its default name back after the reset
                for (ex in devices) {
                    NikoDeviceHelper.saveDeviceName(ex.deviceID, "External unit")
                }
            } else {
                presenter.view.onIndexChanged(status.statusCode)
            }
        }
    }
}
