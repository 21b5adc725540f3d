/*
 * View shows a device timezone, which may be null, plus index changes, progress and an empty
 * state.
 */
package unnamed

import com.videogo.pre.http.bean.isapi.niko.DeviceTimezone

interface TimezoneContract {
    interface View2 : BaseContract.View2<BaseContract.Presenter> {
        fun showTimezone(timezone: DeviceTimezone?)
        fun onIndexChanged(isTime: Int)
        fun showEmpty()
        fun showProgress(index: Int)
    }

    interface Presenter : BaseContract.Presenter
}
