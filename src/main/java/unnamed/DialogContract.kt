package unnamed

interface DialogContract {
    interface Presenter : BaseContract.Presenter

    interface View2 : BaseContract.View2<BaseContract.Presenter> {
        /**
         * Told the serial of the unlocked device; never null.
         */
        fun onUnlockSuccess(serialNumber: String)
        fun onUnlockFailed()
    }
}
