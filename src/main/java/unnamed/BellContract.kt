/*
 * Pairs a view that shows bell parameters, index changes, progress or an empty state with a
 * presenter adding nothing.
 */
package unnamed

import com.videogo.pre.http.bean.isapi.niko.BellParams

interface BellContract {
    interface View2 : BaseContract.View2<BaseContract.Presenter> {
        fun showBells(bellParamsList: List<BellParams>)
        fun onIndexChanged(isTime: Int)
        fun showEmpty()
        fun showProgress(index: Int)
    }

    interface Presenter : BaseContract.Presenter {
    }
}
