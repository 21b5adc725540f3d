package unnamed

/**
 * View gets paired onSendSucceeded and onSendFailed callbacks; the presenter adds nothing.
 */
interface SendResultContract {
    interface View2 : BaseContract.View2<BaseContract.Presenter> {
        fun onSendSucceeded()
        fun onSendFailed()
    }

    interface Presenter : BaseContract.Presenter {
    }
}
