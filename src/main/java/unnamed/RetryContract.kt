/*
 * The view is bound to the base presenter and shows a countdown in seconds, progress, an empty
 * state and completion.
 */
package unnamed

interface RetryContract {
    interface RetryContractView : BaseContract.View2<BaseContract.Presenter> {
        fun showCountdown(secondsRemaining: Int)

        fun showProgressPercent(total: Int)

        fun showEmpty()

        fun onFinished()
    }

    interface RetryContractPresenter : BaseContract.Presenter {
    }
}
