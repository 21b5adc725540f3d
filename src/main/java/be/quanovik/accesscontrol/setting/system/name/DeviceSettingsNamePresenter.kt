/*
 * Saves device names and reports the outcome to a progress view. setDeviceName sends the name
 * through DeviceInfoManager and maps the returned status to a Boolean. It stores the name with
 * saveDeviceName only when the device reports success. BooleanAndCombiner can merge two such
 * results, so that both must succeed. NameSaveObserver hides loading, then calls showEmpty on
 * true, or onIndexChanged with the SDK error code or 99996 on failure.
 */
package be.quanovik.accesscontrol.setting.system.name

import com.videogo.app.BasePresenter
import com.videogo.pre.http.bean.isapi.niko.ResponseStatus
import com.videogo.restful.exception.VideoGoNetSDKException

import unnamed.DeviceInfoManager
import rx.functions.Func1
import rx.functions.Func2
import unnamed.ProgressContract
import rx.Observable as RxObservable
import rx.Subscriber as RxSubscriber

class DeviceSettingsNamePresenter(internal var view: ProgressContract.View2) : BasePresenter(), ProgressContract.Presenter {

    companion object {
        /**
         * A false on either side yields false; for example, (true, false) gives false.
         */
        internal object BooleanAndCombiner: Func2<Boolean, Boolean, Boolean> {
            override fun call(status1: Boolean, status2: Boolean): Boolean {
                return if (status1) {
                    status2
                } else false
            }
        }

        /**
         * Exposed as a static method for Java callers.
         */
        @JvmStatic
        internal fun setDeviceName(serial: String, deviceName: String): RxObservable<Boolean> {
            return DeviceInfoManager.setDeviceName(serial, deviceName)
                .map(object: Func1<ResponseStatus, Boolean> {
                    override fun call(responseStatus: ResponseStatus): Boolean {
                        // The name is stored only after the device confirms success, so a failed
                        // request leaves the stored name untouched.
                        if (responseStatus.isSuccess) {
                            DeviceInfoManager.saveDeviceName(serial, deviceName)
                        }
                        return responseStatus.isSuccess
                    }
                })
        }
    }

    /**
     * Expects loading to be shown before subscription, and hides it in both onNext and onError.
     */
    internal class NameSaveObserver(private val presenter: DeviceSettingsNamePresenter) : RxSubscriber<Boolean>() {
        override fun onNext(result: Boolean) {
            presenter.view.hideLoading()
            if (result) {
                presenter.view.showEmpty()
            } else {
                presenter.view.onIndexChanged(99996)
            }
        }

        /**
         * Completion needs no action, because onNext has already reported the result.
         */
        override fun onCompleted() {

        }

        override fun onError(e: Throwable) {
            presenter.view.hideLoading()
            // Any throwable other than this SDK exception gets the fixed code 99996.
            if (e is VideoGoNetSDKException) {
                presenter.view.onIndexChanged(e.errorCode)
            } else {
                presenter.view.onIndexChanged(99996)
            }
        }

    }

}
