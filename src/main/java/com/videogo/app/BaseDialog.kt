/*
 * DialogFragment base that forwards every View2 display call to a ViewHelper built in onCreate
 * from the host activity, and unregisters a LifecycleObserver presenter when destroyed. Unlike the
 * activity base it offers no presenter setter, so subclasses reach the presenter through the
 * protected helper.
 */
package com.videogo.app

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import unnamed.BaseContract
import androidx.lifecycle.LifecycleObserver as LifecycleListener
import unnamed.ViewHelper

open class BaseDialog<T> : DialogFragment(), BaseContract.View2<T> {

    protected var viewHelper: ViewHelper<T>? = null

    private val presenter: T?
        get() = viewHelper!!.presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Requires the fragment to be attached at creation; a null activity throws here.
        viewHelper = ViewHelper(activity!!)
        super.onCreate(savedInstanceState)
    }

    final override fun showMessage(message: String?) {
        viewHelper!!.showMessage(message)
    }

    final override fun showLoading() {
        viewHelper!!.showMessage(null)
    }

    final override fun hideLoading() {
        viewHelper!!.hideLoading()
    }

    final override fun showError(message: String?) {
        viewHelper!!.showError(message)
    }

    final override fun showToast(messageId: Int) {
        viewHelper!!.showToast(messageId)
    }

    final override fun close() {
        dismiss()
        viewHelper!!.close()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Detach the presenter from the lifecycle
        val presenter = presenter
        if (presenter !is LifecycleListener) return
        lifecycle.removeObserver(presenter)
    }
}
