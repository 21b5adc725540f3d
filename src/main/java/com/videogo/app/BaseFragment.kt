/*
 * Fragment base that forwards every View2 display call to a ViewHelper made from the host
 * activity. A LifecycleObserver presenter is registered on the fragment lifecycle when it is set
 * and removed in onDestroy. Closing takes the fragment out through the activity's fragment manager
 * before closing the helper.
 */
package com.videogo.app

import android.os.Bundle
import com.videogo.main.RootFragment
import unnamed.BaseContract
import androidx.lifecycle.LifecycleObserver as LifecycleListener
import unnamed.ViewHelper

open class BaseFragment<T> : RootFragment(), BaseContract.View2<T> {

    private var viewHelper: ViewHelper<T>? = null

    // Subclasses keep their own presenter fields and hand the presenter over with setPresenter.
    private var attachedPresenter: T?
        get() = viewHelper!!.presenter
        set(presenter) {
            viewHelper!!.presenter = presenter
            if (presenter !is LifecycleListener) return
            lifecycle.addObserver(presenter)
        }

    fun setPresenter(presenter: T?) {
        attachedPresenter = presenter
    }

    fun presenter(): T? = attachedPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fragment must be attached when onCreate runs, otherwise activity!! throws.
        viewHelper = ViewHelper(activity!!)
        super.onCreate(savedInstanceState)
    }

    override fun showLoading() {
        viewHelper!!.showMessage(null)
    }

    final override fun showMessage(message: String?) {
        viewHelper!!.showMessage(message)
    }

    override fun hideLoading() {
        viewHelper!!.hideLoading()
    }

    final override fun showError(message: String?) {
        viewHelper!!.showError(message)
    }

    final override fun showToast(messageId: Int) {
        viewHelper!!.showToast(messageId)
    }

    override fun close() {
        val activity = activity
        if (activity != null) {
            val fragmentManager = activity.supportFragmentManager
            if (fragmentManager != null) {
                // commit schedules the removal rather than running it at once; when the fragment
                // is detached nothing is removed and only the helper is closed.
                val transaction = fragmentManager.beginTransaction().remove(this)
                if (transaction != null) {
                    transaction.commit()
                }
            }
        }
        viewHelper!!.close()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Detach the presenter from the lifecycle
        val presenter = attachedPresenter
        // Removes from the fragment's own lifecycle, the one the setter added it to.
        if (presenter !is LifecycleListener) return
        lifecycle.removeObserver(presenter)
    }
}
