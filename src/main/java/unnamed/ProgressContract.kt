/*
 * View receives an upgrade percent through onIndexChanged, or an empty state; the presenter adds
 * nothing.
 */
package unnamed

interface ProgressContract {
    interface View2 : BaseContract.View2<BaseContract.Presenter> {
        fun onIndexChanged(upgradePercent: Int)
        fun showEmpty()
    }

    interface Presenter : BaseContract.Presenter
}
