/*
 * Empty-state and content callbacks default to no-ops, so implementers must supply only the error
 * callback and the two navigation callbacks.
 */
package unnamed

interface ListStateContract {
    interface Presenter : BaseContract.Presenter

    interface View2 : BaseContract.View2<BaseContract.Presenter> {
        fun showEmpty() {}
        fun showContent() {}
        fun showError()
        fun navigateToReset()
        fun navigateToSuccess()
    }
}
