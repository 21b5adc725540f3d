/*
 * Fetches a device's upgrade status once per loadStatus call off the main thread and hands the
 * result to the view on the main thread, either a status object to showUpgradeStatus or an error
 * code to showProgress. Repeated polling happens only because the views call loadStatus again.
 */
package be.quanovik.accesscontrol.setting.upgrade

import com.videogo.app.BasePresenter
import com.videogo.pre.http.bean.isapi.niko.UpgradeStatus
import com.videogo.restful.exception.VideoGoNetSDKException

import rx.schedulers.Schedulers

import rx.android.schedulers.AndroidSchedulers
import unnamed.NikoDeviceRepository
import rx.Subscriber
import unnamed.UpgradeContract

class UpgradeStatusPresenter(private val view: UpgradeContract.View2) : BasePresenter(), UpgradeContract.Presenter {

    fun loadStatus(deviceSerial: String) {
        val upgradeStatusReq = NikoDeviceRepository.getUpgradeStatus(deviceSerial).rxRemote()

        val observer = upgradeStatusReq.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        subscribe(observer, object : Subscriber<Any>() {
            override fun onNext(o: Any) {
                val status = o as UpgradeStatus
                view.showUpgradeStatus(status)
            }

            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {
                // SDK errors pass their own code; any other failure reports the fixed code 99996.
                if (e is VideoGoNetSDKException) {
                    view.showProgress(e.errorCode)
                } else {
                    view.showProgress(99996)
                }
            }
        })
    }

}
