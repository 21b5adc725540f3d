package unnamed

/**
 * Base of the screen contracts: a view that shows loading, messages and errors and can close, and
 * a presenter that ends its subscriptions.
 */
interface BaseContract {
    interface View

    interface View2<T> : View {
        fun showLoading()
        fun showMessage(message: String?)
        fun hideLoading()
        fun showError(message: String?)
        fun showToast(messageId: Int)
        fun close()
    }

    interface Presenter {
        fun unsubscribeAll()
    }
}
