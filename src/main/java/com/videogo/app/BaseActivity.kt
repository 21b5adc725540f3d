/*
 * Activity base that fulfils the View2 contract by forwarding each display call to a ViewHelper. A
 * presenter that is a LifecycleObserver stays registered on the activity lifecycle from the time
 * it is assigned until onDestroy. The helper exists only after onCreate has run, so reading or
 * setting the presenter, or any show call, throws before then.
 */
package com.videogo.app

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.arouter.ActivityUtilsService
import com.videogo.main.RootActivity
import unnamed.BaseContract
import androidx.lifecycle.LifecycleObserver as LifecycleListener
import unnamed.ViewHelper

open class BaseActivity<T> : RootActivity(), BaseContract.View2<T> {

    private var viewHelper: ViewHelper<T>? = null

    // Subclasses keep their own presenter fields and hand the presenter over with setPresenter.
    var presenter: T?
        get() = viewHelper!!.presenter
        /**
         * Renames the setter on the JVM so it does not clash with the explicit setPresenter
         * function below, which has the same signature.
         */
        @JvmName("assignPresenter")
        set(presenter) {
            viewHelper!!.presenter = presenter
            // Presenters that are not lifecycle observers are only stored in the helper.
            if (presenter !is LifecycleListener) return
            lifecycle.addObserver(presenter)
        }

    fun setPresenter(presenter: T?) {
        this.presenter = presenter
    }

    fun presenter(): T? = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Built before super.onCreate so the helper is ready for any call made during the
        // superclass's creation.
        viewHelper = ViewHelper(this)
        super.onCreate(savedInstanceState)
    }

    override fun showLoading() {
        viewHelper!!.showMessage(null)
    }

    override fun showMessage(message: String?) {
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

    fun showLoadingDialog() {
        // These dialog methods use the superclass's loading calls, not the helper that showLoading
        // and hideLoading use.
        showLoadingIndefinite()
    }

    fun dismissLoadingDialog() {
        dismissLoading()
    }

    fun hideLoadingDialog() {
        dismissLoading()
    }

    // Without a signed-in session the user is sent back to the login page (the activity service's
    // openSettings, which leads to ActivityUtils.redirectToLogin).
    fun handleSessionException() {
        ARouter.getInstance().navigation(ActivityUtilsService::class.java).openSettings(this)
    }

    override fun close() {
        finish()
        viewHelper!!.close()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Detach the presenter from the lifecycle
        val presenter = this.presenter
        if (presenter !is LifecycleListener) return
        lifecycle.removeObserver(presenter)
    }
}
