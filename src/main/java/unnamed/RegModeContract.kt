/*
 * The presenter offers four registration routes: port, domain, IP or domain with port, and
 * account. All parameters are nullable strings, so checking them is left to implementations.
 */
package unnamed

interface RegModeContract {
    interface RegModePresenter : BaseContract.Presenter {
        fun registerWithPort(
            dorpUrl: String?,
            portUrl: String?,
            serialNumberInput: String?,
            additionalInput: String?
        )

        fun registerDomain(domain: String?)

        fun registerByIpDomain(hostname: String?, ipAddress: String?, port: String?)

        fun registerByAccount(userName: String?, password: String?)
    }

    interface RegModeView : BaseContract.View2<RegModeContract.RegModePresenter> {
        fun showWaitingDialog()

        fun dismissWaitingDialog()

        fun onRegisterSuccess()

        /**
         * Redeclares hideLoading, inherited from BaseContract.View2.
         */
        override fun hideLoading()

        fun showErrorCode(errorType: Int)

        fun showProgress(total: Int)
    }
}
