/*
 * Declares the callbacks that an add-device screen exposes to its presenter. They cover search and
 * SADP results, the device detail view, integer error codes, search start and stop, list refresh,
 * and success after adding or configuring.
 */
package unnamed

import com.videogo.device.DeviceInfoEx
import com.videogo.device.SearchDeviceInfo
import com.videogo.pre.model.device.SadpDeviceInfo

interface AddDeviceContract {
    interface AddDeviceView<T> : BaseContract.View2<T> {
        fun showSearchResult(searchDeviceInfo: SearchDeviceInfo)
        fun showSadpResult(sadpDeviceInfo: SadpDeviceInfo)
        fun addSearchDevice(searchDeviceInfo: SearchDeviceInfo)
        fun showDeviceDetail(deviceInfo: DeviceInfoEx)
        fun showErrorCode(errorCode: Int)
        fun onAddSuccess()
        fun onSearchStart()
        fun onSearchStop()
        fun refreshDeviceList()
        fun dismissWaitingDialog()
        fun onConfigSuccess()
    }

    interface AddDevicePresenter : BaseContract.Presenter
}
