package com.videogo.app

import android.os.Bundle
import com.videogo.main.RootActivity
import unnamed.BaseContract
import androidx.lifecycle.LifecycleObserver as LifecycleListener
import unnamed.ViewHelper

open class BaseActivity<T> : RootActivity(), BaseContract.View2<T> {

    private var viewHelper: ViewHelper<T>? = null

    // Subclasses keep their own presenter fields and hand the presenter over with setPresenter.
    private var attachedPresenter: T?
        get() = viewHelper!!.presenter
        set(presenter) {
            viewHelper!!.presenter = presenter
            // Only presenters that are LifecycleListener instances are passed to the lifecycle;
            // others are just stored.
            if (presenter !is LifecycleListener) return
            lifecycle.addObserver(presenter)
        }

    fun setPresenter(presenter: T?) {
        attachedPresenter = presenter
    }

    fun presenter(): T? = attachedPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // The helper must exist before super.onCreate, because the presenter property and every
        // view method dereference it with !! and throw if used earlier.
        viewHelper = ViewHelper(this)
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
        finish()
        viewHelper!!.close()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Detach the presenter from the lifecycle
        val presenter = attachedPresenter
        if (presenter !is LifecycleListener) return
        lifecycle.removeObserver(presenter)
    }
}
