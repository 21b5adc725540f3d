package com.videogo.app

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.app.ComponentActivity
import androidx.lifecycle.Lifecycle
import unnamed.BaseContract
import unnamed.LifecycleListener
import unnamed.OnEvent
import unnamed.ViewHelper

@SuppressLint("RestrictedApi")
open class BaseLayout<T> : FrameLayout, BaseContract.View2<T>, LifecycleListener {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * All constructors end here, so viewHelper is always initialized; this is handed to the
     * lifecycle before any subclass constructor body has run.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        viewHelper = ViewHelper(context)

        val lifecycle = lifecycle
        lifecycle?.addObserver(this)
    }

    /**
     * Only a context that is itself a ComponentActivity gives a lifecycle; a wrapping context
     * gives null and every lifecycle call is skipped.
     */
    val lifecycle: Lifecycle?
        get() {
            val activity = context
            if (activity is ComponentActivity) {
                return activity.lifecycle
            }
            return null
        }

    open var presenter: T?
        get() = viewHelper.presenter
        set(presenter) {
            viewHelper.presenter = presenter

            if (presenter !is LifecycleListener) return

            val lifecycle = lifecycle
            lifecycle?.addObserver(presenter)
        }

    private lateinit var viewHelper: ViewHelper<T>

    //region BaseContract.View2

    final override fun showLoading() {
        viewHelper.showMessage(null)
    }

    final override fun showMessage(message: String?) {
        viewHelper.showMessage(message)
    }

    final override fun hideLoading() {
        viewHelper.hideLoading()
    }

    final override fun showError(message: String?) {
        viewHelper.showError(message)
    }

    final override fun showToast(messageId: Int) {
        viewHelper.showToast(messageId)
    }

    final override fun close() {
        // A layout with no parent is left as is; the helper is closed either way.
        if (parent != null) {
            (parent as ViewGroup).removeView(this)
        }
        viewHelper.close()
    }

    //endregion

    @OnEvent(event = Lifecycle.Event.ON_CREATE)
    open fun onCreate() {

    }

    @OnEvent(event = Lifecycle.Event.ON_START)
    open fun onStart() {

    }

    @OnEvent(event = Lifecycle.Event.ON_RESUME)
    open fun onResume() {

    }

    @OnEvent(event = Lifecycle.Event.ON_PAUSE)
    open fun onPause() {

    }

    @OnEvent(event = Lifecycle.Event.ON_STOP)
    open fun onStop() {

    }

    /**
     * The presenter is handled before this layout itself, and only when it is a LifecycleListener.
     */
    @OnEvent(event = Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {

        // Detach the presenter and this layout from the lifecycle
        val presenter = presenter
        if (presenter != null && context is ComponentActivity && presenter is LifecycleListener) {
            val lifecycle = lifecycle
            lifecycle?.removeObserver(presenter)
        }

        val lifecycle = lifecycle
        lifecycle?.removeObserver(this)
    }
}
