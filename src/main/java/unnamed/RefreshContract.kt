/*
 * View receives a refresh value through onIndexChanged, or an empty state; the presenter adds
 * nothing.
 */
package unnamed

interface RefreshContract {
    interface View2 : BaseContract.View2<BaseContract.Presenter> {
        fun onIndexChanged(androverRefresh: Int)
        fun showEmpty()
    }

    interface Presenter : BaseContract.Presenter
}
