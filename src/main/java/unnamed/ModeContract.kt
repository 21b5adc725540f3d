/*
 * View is told of mode changes and when loading finishes; the presenter adds nothing.
 */
package unnamed

interface ModeContract {
    interface View2 : BaseContract.View2<BaseContract.Presenter> {
        fun onModeChanged(mode: Int)
        fun onLoadFinished()
    }

    interface Presenter : BaseContract.Presenter {
    }
}
