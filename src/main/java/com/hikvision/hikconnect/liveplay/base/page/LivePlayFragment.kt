/*
 * Hosts a paged, multi-window live view. onCreateView inflates a fixed root and can append a
 * subclass view; setupLayout then wires a layout manager, adapter and optional component helper
 * into the live play layout; setCameraPairs fills the adapter's camera list. Changing the window
 * mode, turning a page or double-clicking posts playCurrentPage after 100 ms, which starts stopped
 * player views on the visible page. setupLayout must run before windowMode, setCameraPairs,
 * getPageItems or onStop touch the lateinit fields.
 */
package com.hikvision.hikconnect.liveplay.base.page

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import unnamed.BaseViewHolder
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import be.quanovik.accesscontrol.live.PlayStatus
import com.videogo.app.BaseFragment
import com.videogo.camera.SimpleDeviceCameraPair
import kotlinx.android.synthetic.main.live_play_fragment.live_play_layout
import unnamed.CameraInfoHolder
import unnamed.LivePlayAdapter
import unnamed.LivePlayComponentManager
import unnamed.LivePlayPage
import com.hikvision.hikconnect.R

open class LivePlayFragment<T> : BaseFragment<T>() {

    protected lateinit var livePlayLayout: LivePlayLayout
    private lateinit var livePlayAdapter: LivePlayAdapter
    private val handler = Handler()
    /**
     * Runs onLayoutReady, then every queued pending action. Actions are never removed, so each
     * click runs all of them again.
     */
    private var clickListener: () -> Unit = {
        onLayoutReady()
        pendingActions.forEach { it() }
    }
    private val pendingActions = mutableListOf<() -> Unit>()

    /**
     * Mode that a double-click restores when leaving single-window mode. It starts as FOUR, so the
     * first double-click while in ONE switches to four windows.
     */
    private var savedWindowMode: WindowMode = WindowMode.FOUR

    var windowMode: WindowMode = WindowMode.ONE
        set(value) {
            // Assigning the current value does nothing, so there is no re-layout or replay.
            // normalizeCameras(true) runs only when the adapter's mode actually differs.
            if (field != value) {
                field = value
                if (livePlayAdapter.windowMode != value) {
                    livePlayAdapter.windowMode = value
                    livePlayAdapter.normalizeCameras(true)
                }
                livePlayLayout.windowMode = value
                // Index of the selected camera, or -1 if none is selected or it is not in the
                // list. It is clamped to 0, so the layout then scrolls to the first item.
                var position = livePlayAdapter.selectedCamera?.let { selected ->
                    livePlayAdapter.cameras.indexOf(selected)
                } ?: -1
                livePlayLayout.scrollToPosition(Math.max(position, 0))
                // The replay is posted to the main-thread handler instead of running inline, so it
                // runs after work already queued there.
                handler.postDelayed({
                    playCurrentPage()
                }, 100)
                livePlayHelper?.applyWindowMode(value)
            }
        }

    protected var livePlayHelper: LivePlayComponentManager? = null

    open fun setGravity(gravity: Int) {
        livePlayLayout.gravity = gravity
    }

    final override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.live_play_fragment, container, false)
        val viewGroup = (view as ViewGroup)

        val contentView = createContentView(inflater, viewGroup)
        contentView?.run {
            viewGroup.addView(this)
        }

        return viewGroup
    }

    fun setupLayout(layoutManager: LivePlayLayoutManager, adapter: LivePlayAdapter): LivePlayLayout {
        // live_play_layout is a synthetic lookup on the fragment's view, so this needs
        // onCreateView to have returned a view.
        this.livePlayLayout = live_play_layout
        livePlayLayout.setLayoutManager(layoutManager)
        livePlayAdapter = adapter
        livePlayHelper?.apply {
            // With a helper, the adapter is wrapped in the helper's ComponentAdapter, and the
            // helper layout's rect follows actualRect on every global layout pass. Without one,
            // the raw adapter is set.
            livePlayLayout.setAdapter(this.ComponentAdapter(livePlayAdapter as LivePlayLayout.Adapter<BaseViewHolder>))
            livePlayLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    livePlayHelper!!.layout?.let { layout ->
                        layout.livePlayLayoutRect = livePlayLayout.actualRect
                    }
                }
            })
        } ?: livePlayLayout.setAdapter(livePlayAdapter)
        livePlayLayout.addPageChangeListener {
            handler.postDelayed({
                playCurrentPage()
            }, 100)
        }
        livePlayLayout.onClickListener = clickListener
        // Toggles between one window and the last multi-window mode. For example, FOUR goes to ONE
        // and saves FOUR, and the next double-click returns to FOUR.
        livePlayLayout.onDoubleClickListener = {
            if (windowMode != WindowMode.ONE) {
                savedWindowMode = windowMode
                windowMode = WindowMode.ONE
            } else {
                windowMode = savedWindowMode
            }
        }
        livePlayAdapter.onSelectionChanged = { _, currentInfo ->
            livePlayHelper?.selectedCamera = currentInfo
        }
        return livePlayLayout
    }


    fun addPendingAction(action: () -> Unit) {
        pendingActions.add(action)
    }

    /* window模式或页码改变后, 要重新播放当前页面 */
    fun playCurrentPage() {
        for (i in 0 until livePlayLayout.childCount) {
            val child = livePlayLayout.getChildAt(i)
            if (child is LivePlayView) {
                val position = livePlayLayout.getChildLayoutPosition(child)
                // Page p with n windows covers positions p*n up to (p+1)*n - 1. For example, page
                // 2 with 4 windows covers 8 to 11. Only STOP or ENCRYPT players are started.
                if (position >= livePlayLayout.pageIndex * livePlayLayout.windowCount && position < (livePlayLayout.pageIndex + 1) * livePlayLayout.windowCount) {
                    if (child.playController?.playStatus == PlayStatus.STOP || child.playController?.playStatus == PlayStatus.ENCRYPT) {
                        child.playController?.startPlay()
                    }
                }
            }
        }
    }

    private fun setItems(items: List<CameraInfoHolder>) {
        livePlayAdapter.cameras.apply {
            clear()
            addAll(items)
        }
        // A previous selection survives if the new list still holds it, and its index is
        // refreshed. If it is missing, indexOf gives -1, getOrNull yields null, and the block
        // below falls back to the first camera.
        livePlayAdapter.selectedCamera?.let { selected ->
            livePlayAdapter.selectedIndex = livePlayAdapter.cameras.indexOf(selected)
            livePlayAdapter.selectedCamera = livePlayAdapter.cameras.getOrNull(livePlayAdapter.selectedIndex)
        }
        // An empty list leaves the selection null.
        livePlayAdapter.selectedCamera ?: run {
            if (livePlayAdapter.cameras.isNotEmpty()) {
                livePlayAdapter.selectedCamera = livePlayAdapter.cameras[0]
                livePlayAdapter.selectedIndex = 0
            }
        }
        livePlayAdapter.normalizeCameras(false)
        livePlayAdapter.layout?.requestLayout()
        // Keeps the helper's selection in step with the adapter after the list is replaced.
        livePlayHelper?.selectedCamera = livePlayAdapter.selectedCamera
    }

    fun setCameraPairs(cameras: List<SimpleDeviceCameraPair>?) {
        // Local pairs are looked up by device database id, channel number and type, others by
        // serial and channel. Null lookups are dropped, and a null argument yields an empty list,
        // which clears the adapter.
        val items = (cameras?.map {
            when {
                it.isLocal -> {
                    CameraInfoHolder.getOfChannel(
                            it.deviceDbId,
                            it.channelNo,
                            it.channelType
                    )
                }
                else -> {
                    CameraInfoHolder.getOfEzvizChannel(
                            it.deviceSerial,
                            it.channelNo
                    )
                }
            }
        } ?: listOf())
                .filter { it != null }
                .map { it!! }

        setItems(items)

    }

    fun getPageItems(): List<CameraInfoHolder?> {
        val subList = mutableListOf<CameraInfoHolder?>()

        // Same page range as playCurrentPage, applied to adapter indices. Null entries are
        // skipped, so the result can hold fewer than windowCount items, for example on a partly
        // filled last page.
        livePlayAdapter.cameras.forEachIndexed { index, deviceCameraInfo ->
            if (deviceCameraInfo != null && index >= livePlayLayout.pageIndex * livePlayLayout.windowCount
                    && index < (livePlayLayout.pageIndex + 1) * livePlayLayout.windowCount)

                subList.add(deviceCameraInfo)
        }
        return subList
    }

    override fun onStart() {
        super.onStart()
        // Runs only while the helper is flagged active, and clears the flag first, so a later
        // onStart does nothing unless something sets it again. An empty component list returns
        // early.
        livePlayHelper?.takeIf { it.isActive }?.let { helper ->
            helper.isActive = false
            if (helper.components.isEmpty()) return

            helper.components.forEach {
                helper.addComponent(it)
                if (it.isMultiWindowEnabled()) {
                    it.showCamera(helper.selectedCamera)
                }
                if (it is LivePlayPage && it.isPortraitEnabled()) {
                    it.updateForOrientation()
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops every player child, not only those on the current page.
        for (i in 0 until livePlayLayout.childCount) {
            val child = livePlayLayout.getChildAt(i)
            if (child is LivePlayView) {
                child.playController?.stopPlay()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        livePlayHelper?.takeIf {
            it.components.isNotEmpty()
        }?.let {
            it.components.forEach {
                // Only LivePlayPage components that are visible or allow landscape get their
                // orientation updated.
                if (it is LivePlayPage && (it.visible || it.isLandscapeEnabled())) {
                    it.updateForOrientation()
                }
            }
        }
    }

    /**
     * Subclasses may return a view to append to the inflated root. The default null adds nothing.
     */
    open fun createContentView(inflater: LayoutInflater, container: ViewGroup): View? {
        return null
    }

    open fun onLayoutReady() {}

    companion object {
        private val TAG = LivePlayFragment::class.simpleName
    }
}
