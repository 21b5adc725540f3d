/*
 * Base fragment for a component page inside the live-play screen. bindPage binds it to a
 * LivePlayPage controller and keeps presenter on the controller's current player, moving the host
 * callback across player changes. The created view carries the controller as a tag, release asks
 * the controller to dismiss components, and findCachedView caches lookups until onDestroyView.
 */
package com.hikvision.hikconnect.liveplay.component.base.page

import android.os.Bundle
import android.view.View
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.videogo.app.BaseFragment
import unnamed.ComponentCallback
import unnamed.ComponentPage
import unnamed.CameraInfoHolder
import unnamed.LivePlayPage
import unnamed.LivePlayerPresenter
import unnamed.PlayerChangeListener
import com.hikvision.hikconnect.R

/**
 *
 * [ComponentFragment] 组件作为实时预览Activity中显示的碎片
 *
 */
open class ComponentFragment<T> : BaseFragment<T>(), ComponentPage {
    private var host: ComponentCallback? = null
    protected var presenter: LivePlayerPresenter? = null
    var controller: LivePlayPage? = null
    private var ready = false
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * 直接从父碎片获取
     */
    open fun getLivePlayParent(): LivePlayFragment<Any>? {
        // The nullable cast returns null when there is no parent, but throws ClassCastException if
        // the parent is another fragment type.
        return parentFragment as LivePlayFragment<Any>?
    }

    // The parent live-play fragment, read as a property by the pages
    val livePlayParent: LivePlayFragment<Any>?
        @JvmName("livePlayParent") get() = getLivePlayParent()

    final override fun bindPage(controller: LivePlayPage) {
        this.controller = controller
        this.controller?.addPlayerChangeListener(object : PlayerChangeListener<LivePlayerPresenter> {
            override fun onPlayerChanged(
                oldPlayer: LivePlayerPresenter?,
                newPlayer: LivePlayerPresenter?
            ) {
                getHost(this@ComponentFragment)?.apply {
                    oldPlayer?.removeCallback(this)
                    newPlayer?.addCallback(this)
                }
                presenter = newPlayer
            }

            override fun onPlayerAdded(player: LivePlayerPresenter) {
            }

            override fun onPlayerRemoved(player: LivePlayerPresenter) {
            }

        })
        // Seeds presenter with the player for the currently selected camera, since the listener
        // covers only later changes.
        presenter = this.controller?.findPlayer(getBinding())
    }

    final override fun setLandscapeMode(landscape: Boolean) {
        ready = landscape
    }

    /**
     * 将控制器保存为视图的 tag
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tags the root view with the controller under R.id.tag_key_value, so code holding only
        // the view can reach it.
        view.setTag(R.id.tag_key_value, controller)
    }

    fun release() {
        // Requires bindPage to have run first; otherwise the !! throws NullPointerException.
        controller!!.dismissComponents()
    }

    /**
     * 销毁视图时移除回调
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the host callback from the current presenter, then drops cached views belonging
        // to the destroyed hierarchy.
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
        // The map is created lazily. Null lookups are retried on every call, and before the view
        // exists nothing is cached.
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

    companion object {
        /**
         * Exposes the private host to the listener created in bindPage.
         */
        fun getHost(fragment: ComponentFragment<*>): ComponentCallback? {
            return fragment.host
        }
    }
}
