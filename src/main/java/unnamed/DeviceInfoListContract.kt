/*
 * Pairs a view that shows device info lists and a load-start signal with a plain presenter.
 */
package unnamed

import com.videogo.pre.http.bean.isapi.niko.DeviceInfo

interface DeviceInfoListContract {
    interface View2 : BaseContract.View2<BaseContract.Presenter> {
        fun showDevices(list: List<DeviceInfo>)
        fun onLoadStart()
    }

    interface Presenter : BaseContract.Presenter
}
