package unnamed

/**
 * View gets paired onStart3 and onStop3 callbacks; the presenter adds nothing.
 */
interface ToggleContract {
    interface View2 : BaseContract.View2<BaseContract.Presenter> {
        fun onStart3()
        fun onStop3()
    }

    interface Presenter : BaseContract.Presenter
}
