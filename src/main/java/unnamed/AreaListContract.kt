/*
 * Pairs a view that shows an area list, progress or an empty state with a presenter handling back
 * and area selection.
 */
package unnamed

import com.videogo.restful.bean.resp.AreaItem

interface AreaListContract {
    interface View2 : BaseContract.View2<Presenter> {
        fun showAreas(areaItems: List<AreaItem>)
        fun showProgress(packageType: Int)
        fun showEmpty()
    }

    interface Presenter : BaseContract.Presenter {
        fun onBack()

        fun onAreaSelected(areaItem: AreaItem)
    }
}
