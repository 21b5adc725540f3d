/*
 * Pairs a presenter with a view that shows language and timezone data, reports success, and
 * receives save errors and other errors as separate codes.
 */
package unnamed

import be.quanovik.accesscontrol.device.add.DeviceLanguageTimePresenter

interface LanguageTimeContract {
    interface Presenter : BaseContract.Presenter

    interface View2 : BaseContract.View2<BaseContract.Presenter> {
        fun showLanguageAndTimezone(data: DeviceLanguageTimePresenter.LanguageAndTimezone)
        fun showSaveError(errorCode: Int)
        fun onSuccess()
        fun showError(errorCode: Int)
    }
}
