/*
 * View is told of volume changes; its presenter type parameter is nullable.
 */
package unnamed

interface VolumeContract {
    interface View2 : BaseContract.View2<BaseContract.Presenter?> {
        fun onValueChanged(volume: Int)
    }

    interface Presenter : BaseContract.Presenter {
    }
}
