package unnamed

/**
 * View gets paired onUpgradeAccepted and onUpgradeFailed callbacks; the presenter adds nothing.
 */
interface ToggleContract {
    interface View2 : BaseContract.View2<BaseContract.Presenter> {
        fun onUpgradeAccepted()
        fun onUpgradeFailed()
    }

    interface Presenter : BaseContract.Presenter
}
