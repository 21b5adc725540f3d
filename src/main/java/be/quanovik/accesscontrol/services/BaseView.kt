/*
 * Gives the View2 callbacks and extra showLoading, showMessage and finishView overloads empty open
 * bodies, so subclasses override only what they use.
 */
package be.quanovik.accesscontrol.services

import unnamed.BaseContract

open class BaseView : BaseContract.View2<BaseContract.Presenter> {
    open fun showLoading(message: String) {}
    override fun hideLoading() {}
    override fun showLoading() {}
    open fun showMessage(messageId: Int) {}
    open fun finishView() {}
    override fun showMessage(message: String?) {}
    override fun showError(message: String?) {}
    override fun showToast(messageId: Int) {}
    override fun close() {}
}
