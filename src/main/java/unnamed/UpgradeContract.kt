/*
 * View shows an upgrade status and a progress value; the presenter adds nothing.
 */
package unnamed

import com.videogo.pre.http.bean.isapi.niko.UpgradeStatus

interface UpgradeContract {
    interface View2 : BaseContract.View2<BaseContract.Presenter> {
        fun showUpgradeStatus(status: UpgradeStatus)
        fun showProgress(androverRefresh: Int)
    }

    interface Presenter : BaseContract.Presenter {
    }
}
