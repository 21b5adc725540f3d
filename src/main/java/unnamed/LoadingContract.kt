package unnamed

interface LoadingContract {
    interface Presenter : BaseContract.Presenter

    /**
     * Declares hiding and the callback that follows a logout; no matching show method exists in
     * this contract.
     */
    interface View2 : BaseContract.View2<BaseContract.Presenter> {
        override fun hideLoading()

        fun onLogout()
    }
}
