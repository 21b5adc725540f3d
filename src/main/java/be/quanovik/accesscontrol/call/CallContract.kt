/*
 * Defines the call screen's view contract, which reports errors by code or generically, supplies
 * the call's DevicePlayer, and learns when intercom starts.
 */
package be.quanovik.accesscontrol.call

import unnamed.BaseContract
import unnamed.DevicePlayer

class CallContract {

    interface View2 : BaseContract.View2<BaseContract.Presenter> {

        fun showErrorCode(errorCode: Int)
        fun showGenericError()
        /**
         * This can return null when there is no player for the call.
         */
        fun getCallData(): DevicePlayer?
        fun onIntercomStarted(isMute: Boolean)
    }

    interface Presenter : BaseContract.Presenter
}
