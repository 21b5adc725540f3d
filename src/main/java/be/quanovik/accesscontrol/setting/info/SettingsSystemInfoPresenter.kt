/*
 * Supplies the Rx pieces that showDeviceList wires together: the two functions turn one or two
 * detail responses into a list in request order, and DeviceListSubscriber hands that list to the
 * view held by the presenter.
 */
package be.quanovik.accesscontrol.setting.info

import com.videogo.app.BasePresenter
import com.videogo.pre.http.bean.isapi.niko.DeviceInfo
import com.videogo.restful.exception.VideoGoNetSDKException
import unnamed.DeviceInfoListContract
import rx.Subscriber as RxSubscriber
import rx.functions.Func1
import rx.functions.Func2

class SettingsSystemInfoPresenter(val view: DeviceInfoListContract.View2): BasePresenter(), DeviceInfoListContract.Presenter {

    class DeviceListSubscriber(private val presenter: SettingsSystemInfoPresenter) : RxSubscriber<MutableList<DeviceInfo>>() {
        override fun onCompleted() {

        }

        /**
         * Ends the loading state before filling the rows.
         */
        override fun onNext(t: MutableList<DeviceInfo>) {
            presenter.view.hideLoading()
            presenter.view.showDevices(t)
        }

        /**
         * Errors only end the loading state; with any error code, SDK or not, the rows stay as
         * they were.
         */
        override fun onError(e: Throwable) {
            presenter.view.hideLoading()
            if (e is VideoGoNetSDKException) {
                when (e.getErrorCode()) {
                    else -> {
                    }
                }
            } else {
            }
        }
    }

    object PairToListFunc: Func2<DeviceInfo, DeviceInfo, MutableList<DeviceInfo>> {
        override fun call(t: DeviceInfo, t2: DeviceInfo): MutableList<DeviceInfo> {
            val list = ArrayList<DeviceInfo>()
            // The first argument goes first, matching onlineDevices indices 0 and 1 that
            // showDevices relies on.
            list.add(t)
            list.add(t2)
            return list
        }
    }

    object SingleToListFunc: Func1<DeviceInfo, MutableList<DeviceInfo>?> {
        override fun call(t: DeviceInfo): MutableList<DeviceInfo>? {
            val list = ArrayList<DeviceInfo>()
            list.add(t)
            return list
        }
    }
}
