package unnamed

/**
 * View shows and hides a loading indicator; the presenter adds no methods.
 */
interface DeviceActionContract {
    interface View2 : BaseContract.View2<MvpBase.IPresenter> {
        override fun showLoading()
        override fun hideLoading()
    }

    interface Presenter : BaseContract.Presenter {
    }
}
