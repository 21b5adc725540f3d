/*
 * Declares the device-add screen callbacks: device info, name, an error resource, and a formatted
 * message built from a resource and its arguments.
 */
package unnamed

import com.videogo.device.DeviceInfoEx

interface DeviceAddContract {
    interface DeviceAddView<T> : BaseContract.View2<T> {
        fun showDeviceInfo(deviceInfo: DeviceInfoEx?)
        fun showName(name: String)
        fun showErrorRes(resId: Int)
        fun showMessage(resId: Int, vararg args: Any)
    }
    interface DeviceAddPresenter : BaseContract.Presenter {

    }
}
