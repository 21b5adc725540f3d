/*
 * Pairs a view that shows call parameters, index changes, progress or an empty state with a
 * presenter adding nothing.
 */
package unnamed

import com.videogo.pre.http.bean.isapi.niko.CallParams

interface CallParamsContract {
    interface View2 : BaseContract.View2<BaseContract.Presenter> {
        fun showCallParams(list: List<CallParams>)
        fun onIndexChanged(isTime: Int)
        fun showEmpty()
        fun showProgress(index: Int)
    }

    interface Presenter : BaseContract.Presenter {
    }
}
