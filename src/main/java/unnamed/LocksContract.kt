/*
 * Pairs a view that shows lock parameters, index changes, progress or an empty state with a plain
 * presenter.
 */
package unnamed

import com.videogo.pre.http.bean.isapi.niko.LocksParams

interface LocksContract {
    interface View2 : BaseContract.View2<BaseContract.Presenter> {
        fun showLocks(list: List<LocksParams>)
        fun onIndexChanged(isTime: Int)
        fun showEmpty()
        fun showProgress(index: Int)
    }

    interface Presenter : BaseContract.Presenter {
    }
}
