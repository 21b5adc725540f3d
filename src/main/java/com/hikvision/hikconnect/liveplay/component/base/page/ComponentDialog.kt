/*
 * Base dialog for a component page shown over live play. bindPage attaches it to a LivePlayPage
 * controller and keeps presenter on the controller's current player, moving the host callback
 * along whenever the player changes. Every close goes through the controller's dismissComponents,
 * and the fragment-manager show overloads throw. Views found with findCachedView stay cached until
 * onDestroyView clears them.
 */
package com.hikvision.hikconnect.liveplay.component.base.page

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.videogo.app.BaseDialog
import unnamed.ComponentCallback
import unnamed.ComponentPage
import unnamed.CameraInfoHolder
import unnamed.LivePlayPage
import unnamed.LivePlayerPresenter
import unnamed.PlayerChangeListener

/**
 *
 * [ComponentDialog] 组件作为实时预览Activity中显示的对话框
 *
 */
open class ComponentDialog<T> : BaseDialog<T>(), ComponentPage {

    private var controller: LivePlayPage? = null
    /**
     * 便于调用presenter
     */
    protected var presenter: LivePlayerPresenter? = null
    private var viewCache: HashMap<Int, View?>? = null
    protected var ready = false

    protected var host: ComponentCallback? = null

    companion object {
        /**
         * Companion accessor through which the listener object in bindPage, and outside callers,
         * read host.
         */
        fun getHost(dialog: ComponentDialog<*>): ComponentCallback? {
            return dialog.host
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Closes again only a dialog that is still showing, routing the close through the
        // controller-driven dismiss below.
        if ((dialog as Dialog).isShowing) {
            dismiss()
        }
    }

    final override fun bindPage(controller: LivePlayPage) {
        this.controller = controller
        this.controller?.addPlayerChangeListener(object : PlayerChangeListener<LivePlayerPresenter> {
            override fun onPlayerAdded(player: LivePlayerPresenter) {

            }

            override fun onPlayerChanged(oldPlayer: LivePlayerPresenter?, newPlayer: LivePlayerPresenter?) {
                getHost(this@ComponentDialog)?.apply {
                    oldPlayer?.removeCallback(this)
                    newPlayer?.addCallback(this)
                }
                presenter = newPlayer
            }

            override fun onPlayerRemoved(player: LivePlayerPresenter) {
            }
        })
        // Seeds presenter with the player already bound to the selected camera, since the listener
        // reacts only to later changes.
        presenter = this.controller?.findPlayer(getBinding())
    }

    final override fun setLandscapeMode(landscape: Boolean) {
        ready = landscape
    }

    /**
     *  抛异常
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // The fragment-manager overloads all throw IllegalAccessException, whose message directs
        // callers to show().
        throw IllegalAccessException(" Please use show() ")
    }

    /**
     *  抛异常
     */
    override fun showNow(manager: FragmentManager, tag: String?) {
        throw IllegalAccessException(" Please use show() ")
    }

    /**
     *  抛异常
     */
    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        throw IllegalAccessException(" Please use show() ")
    }

    /**
     *  交给控制器关闭组件
     */
    override fun dismiss() {
        controller?.dismissComponents()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the host callback from the current presenter when the view is destroyed; the
        // view cache is dropped so it cannot return views from that hierarchy.
        host?.apply { presenter?.removeCallback(this) }
        clearViewCache()
    }

    fun getBinding(): CameraInfoHolder? = controller?.selectedCamera

    // The selected camera, read as a property by the pages
    val binding: CameraInfoHolder?
        @JvmName("binding") get() = getBinding()

    /**
     * 缓存 findViewById 的结果
     */
    open fun findCachedView(resId: Int): View? {
        // The map is created on first use. A null lookup result is stored but looked up again on
        // the next call, and before the view exists null is returned without caching.
        val cache = viewCache ?: HashMap<Int, View?>().let {
            viewCache = it
            it
        }
        var view = cache[resId]
        if (view == null) {
            val root = this.view ?: return null
            view = root.findViewById(resId)
            cache[resId] = view
        }
        return view
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }
}
