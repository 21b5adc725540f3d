/*
 * Pairs a presenter with a view that receives loaded devices as DeviceInfoEx entries, or a bare
 * load-failure signal.
 */
package unnamed

import com.videogo.device.DeviceInfoEx

interface DeviceListContract {
    interface Presenter : BaseContract.Presenter

    interface View2 : BaseContract.View2<BaseContract.Presenter> {
        fun showDeviceList(devices: List<DeviceInfoEx>)
        fun onLoadFailed()
    }
}
