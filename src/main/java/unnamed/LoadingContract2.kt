package unnamed

/**
 * View gets paired onStart2 and onStop2 callbacks; the presenter adds nothing.
 */
interface LoadingContract2 {
    interface View2 : BaseContract.View2<BaseContract.Presenter> {
        fun onStart2()
        fun onStop2()
    }

    interface Presenter : BaseContract.Presenter {
    }
}
