package unnamed

import com.videogo.device.DeviceInfoEx
import com.videogo.device.SearchDeviceInfo

interface DeviceAuthContract {
    interface DeviceAuthPresenter : BaseContract.Presenter {
        /**
         * Returns a verdict for the password, and null is accepted as input.
         */
        fun checkPassword(password: String?): Boolean
        fun submitSerial(serial: String?)
        /**
         * Only userName is non-null; the device info and password may be null.
         */
        fun addDeviceWithCredentials(searchDeviceInfo: SearchDeviceInfo?, userName: String, password: String?)
    }

    interface DeviceAuthView<T> : BaseContract.View2<T> {
        fun showDevice(deviceInfo: DeviceInfoEx?)
        fun showAddDevice(searchDeviceInfo: SearchDeviceInfo?)
        fun showSearchDevice(searchDeviceInfo: SearchDeviceInfo?)
        fun showErrorTip(errorCode: Int)
        fun onCancel2()
        fun showProgressValue(progress: Int)
        fun showStep(step: Int)
    }

}
