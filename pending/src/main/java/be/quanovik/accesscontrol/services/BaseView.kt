package be.quanovik.accesscontrol.services

import unnamed.BaseContract

/**
 * Every callback is a no-op, so subclasses override only what they use.
 */
open class BaseView : BaseContract.View2<BaseContract.Presenter> {
    override fun showLoading(message: String) {}
    override fun hideLoading() {}
    override fun showLoading() {}
    override fun showMessage(messageId: Int) {}
    override fun finishView() {}
    override fun showMessage(message: String) {}
}
