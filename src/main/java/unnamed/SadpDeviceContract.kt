/*
 * The view shows one nullable SADP device and reports refresh and activation; the presenter adds
 * nothing.
 */
package unnamed

import com.elvoro.iVMS.entity.SADPDevice

interface SadpDeviceContract {
    interface SadpDevicePresenter : BaseContract.Presenter {

    }

    interface SadpDeviceView<T> : BaseContract.View2<T> {

        fun showSadpDevice(device: SADPDevice?)
        fun onRefresh()
        fun onActivate()
    }

}
