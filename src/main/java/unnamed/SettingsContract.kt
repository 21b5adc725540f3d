/*
 * View shows a name, index changes, progress or an empty state; the presenter adds nothing.
 */
package unnamed

interface SettingsContract {
    interface View2 : BaseContract.View2<BaseContract.Presenter> {
        fun onIndexChanged(index: Int)
        fun showEmpty()
        fun showName(name: String)
        fun showProgress(index: Int)
    }

    interface Presenter : BaseContract.Presenter {
    }
}
