package unnamed

interface LoadingContract {
    interface Presenter : BaseContract.Presenter

    /**
     * Declares hiding only; no matching show method exists in this contract.
     */
    interface View2 : BaseContract.View2<BaseContract.Presenter> {
        override fun hideLoading()

        // The logout presenter reports the end of a logout through showError; screens take it as
        // onLogout or onLogoutSuccess.
        fun showError() = onLogout()

        fun onLogout() = onLogoutSuccess()

        fun onLogoutSuccess() {}
    }
}
