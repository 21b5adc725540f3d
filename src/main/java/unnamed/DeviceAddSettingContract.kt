/*
 * Pairs a presenter with a view that receives device-add settings data, a save-success signal, and
 * error codes split into detail and operational kinds.
 */
package unnamed

import be.quanovik.accesscontrol.device.add.DeviceAddSettingPresenter

interface DeviceAddSettingContract {
    interface Presenter : BaseContract.Presenter

    interface View2 : BaseContract.View2<BaseContract.Presenter> {
        fun showSettings(settings: DeviceAddSettingPresenter.DataObject)
        fun showDetailError(errorCode: Int)
        fun onSaveSuccess()
        fun showOperationalError(errorCode: Int)
    }
}
