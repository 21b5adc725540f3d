/*
 * Declares the port-setting screen callbacks: the waiting dialog, device state, list refresh, back
 * and retry, the switch state, save success and error messages.
 */
package unnamed

interface PortSettingContract {
    interface PortSettingPresenter : BaseContract.Presenter
    interface PortSettingView<T> : BaseContract.View2<T> {
        fun showWaitingDialog()
        fun dismissWaitingDialog()
        fun showDeviceState(deviceState: Int)
        fun refreshList()
        fun onBack()
        fun onRetry()
        fun showSwitchState(show: Boolean)
        fun onSaveSuccess()
        fun showErrorMessage(resId: Int)
    }
}
