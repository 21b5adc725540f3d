/*
 * Builds a multi-camera live-play page. Camera pairs and a favorite flag arrive through the
 * fragment arguments, go to the base LivePlayFragment through setupLayout and setCameraPairs, and
 * set the grid size from the camera count. A MainLivePlayComponentManager becomes livePlayHelper
 * and receives a fixed list of title, window-mode, traffic and button components bound to this
 * fragment. In landscape the operation bar shows on a configuration change or an onLayoutReady
 * call, and a delayed MSG_HIDE message on a main-looper handler hides it after three seconds.
 * showOnlyOperations and showAllOperations move that bar between top and bottom and filter its
 * buttons by component class.
 */
package com.hikvision.hikconnect.liveplay.main.page

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.hikvision.hikconnect.liveplay.base.page.WindowModeLayoutManager
import com.videogo.camera.SimpleDeviceCameraPair
import com.videogo.util.Utils
import java.lang.ref.WeakReference
import kotlin.reflect.KClass
import kotlinx.android.synthetic.main.main_live_play_fragment.*
import unnamed.LivePlayAdapter
import unnamed.LivePlayPresenter as LivePlayComponent
import unnamed.MainLivePlayComponentManager
import unnamed.PlayAllComponent
import unnamed.PlayPauseComponent
import unnamed.PtzButtonController
import unnamed.QualityButtonController
import unnamed.R
import unnamed.SoundButtonController
import unnamed.TitleComponentConfig
import unnamed.TrafficComponentConfig
import unnamed.WindowModeComponentConfig
import unnamed.ZoomButtonController
import unnamed.CaptureButtonComponent
import unnamed.FisheyeButtonComponent
import unnamed.WindowModeButtonComponent

class MainLivePlayFragment<T> : LivePlayFragment<T>() {

    companion object {

        private const val EXTRA_CAMERA_LIST = "EXTRA_CAMERA_LIST"

        private const val EXTRA_SUPPORT_FAVORITE = "EXTRA_SUPPORT_FAVORITE"

        private const val MSG_HIDE = 1

        /**
         * The camera list is stored only when non-null, so a missing list reads back as null in
         * onViewCreated; the favorite flag is always stored.
         */
        fun newInstance(cameras: ArrayList<SimpleDeviceCameraPair>?, isSupport: Boolean): MainLivePlayFragment<Any> {
            return MainLivePlayFragment<Any>().apply {
                arguments = Bundle().apply {
                    if (cameras != null) {
                        putParcelableArrayList(EXTRA_CAMERA_LIST, cameras)
                    }
                    putBoolean(EXTRA_SUPPORT_FAVORITE, isSupport)
                }
            }
        }
    }

    private var cameraList: List<SimpleDeviceCameraPair>? = null

    val operationBar
        get() = operation_bar



    val operationBarLayout
        get() = operation_bar_layout

    var favoriteSupported = true

    /**
     * Top gravity offsets the play layout 44dp from the top; any other gravity resets all padding
     * to zero.
     */
    override fun setGravity(gravity: Int) {
        super.setGravity(gravity)
        if (gravity == Gravity.TOP) {
            livePlayLayout.setPadding(0, playLayoutTopPadding, 0, 0)
        } else {
            livePlayLayout.setPadding(0, 0, 0, 0)
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup): View {
        return inflater.inflate(R.layout.main_live_play_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cameraList = arguments?.getParcelableArrayList(EXTRA_CAMERA_LIST)
        // A missing key falls back to true, matching the activity's intent default.
        favoriteSupported = arguments?.getBoolean(EXTRA_SUPPORT_FAVORITE, true)!!

        // The manager gets live_play_component_layout as its layout and is kept as livePlayHelper;
        // its component list is filled at the end of this method.
        livePlayHelper = MainLivePlayComponentManager(this).also {
            it.layout = live_play_component_layout
        }

        val list = cameraList
        setupLayout(WindowModeLayoutManager(context!!), LivePlayAdapter(context!!))
        setCameraPairs(list)
        val size = list?.size ?: 0
        // The grid is picked from the camera count: 3 cameras gives FOUR, 5 gives NINE, 10 gives
        // TWELVE, 13 or more gives SIXTEEN, and a null list, an empty one or a single camera gives
        // ONE.
        windowMode = (
            when {
                size > 12 -> WindowMode.SIXTEEN
                size > 9 -> WindowMode.TWELVE
                size > 4 -> WindowMode.NINE
                size > 1 -> WindowMode.FOUR
                else -> WindowMode.ONE
            }
        )

        // Orientation follows the sensor only after a one-second delay; if the fragment has
        // detached by then, activity is null and nothing changes.
        handler.postDelayed({
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }, 1000)

        with(livePlayHelper!!) {
            components.addAll(arrayOf<LivePlayComponent>(
                TitleComponentConfig(this@MainLivePlayFragment),
                WindowModeComponentConfig(this@MainLivePlayFragment),
                TrafficComponentConfig(this@MainLivePlayFragment),
                QualityButtonController(this@MainLivePlayFragment),
                SoundButtonController(this@MainLivePlayFragment),
                PlayPauseComponent(this@MainLivePlayFragment),
                ZoomButtonController(this@MainLivePlayFragment),
                CaptureButtonComponent(this@MainLivePlayFragment),
                PtzButtonController(this@MainLivePlayFragment),
                WindowModeButtonComponent(this@MainLivePlayFragment),
                PlayAllComponent(this@MainLivePlayFragment),
                FisheyeButtonComponent(this@MainLivePlayFragment)
            ))
        }

    }

    override fun onResume() {
        super.onResume()
        // Each resume plays the current page after a 100 ms delay instead of at once.
        handler.postDelayed({
            playCurrentPage()
        }, 100)
    }

    /**
     * Lazy because it needs the activity; 44dp is converted to pixels on first use.
     */
    private val playLayoutTopPadding by lazy { Utils.dip2px(activity, 44f) }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Cancelling first stops a hide timer started in an earlier state from hiding the bar
        // early.
        handler.removeMessages(MSG_HIDE)
        operationBar.setOrientation(newConfig.orientation)
        // Landscape shows the bar and restarts a three-second hide timer; portrait shows it with
        // no timer, so it stays visible.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            operationBarLayout.visibility = View.VISIBLE
            handler.sendEmptyMessageDelayed(MSG_HIDE, 3000)
        } else {
            operationBarLayout.visibility = View.VISIBLE
        }
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        // In landscape each call toggles the bar: visible becomes gone at once, and gone becomes
        // visible and is hidden again after three seconds. In portrait, only the pending hide is
        // cancelled.
        handler.removeMessages(MSG_HIDE)
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (operationBarLayout.visibility == View.VISIBLE) {
                operationBarLayout.visibility = View.GONE
            } else {
                operationBarLayout.visibility = View.VISIBLE
                handler.sendEmptyMessageDelayed(MSG_HIDE, 3000)
            }
        }
    }

    /**
     * Pins the bar to the top just below the play area (its actual height plus 44dp) and hides
     * each button whose R.id.tag_key_flag tag is not among types. Buttons already hidden are never
     * shown again here, so showAllOperations is the reset.
     */
    fun showOnlyOperations(vararg types: KClass<out LivePlayComponent>) {
        val rlp = operationBarLayout.layoutParams as FrameLayout.LayoutParams
        rlp.gravity = Gravity.TOP
        rlp.topMargin = livePlayLayout.actualRect.height() + playLayoutTopPadding
        repeat(operationBar.childCount) { index ->
            val v = operationBar.getChildAt(index)
            val operation = v.getTag(R.id.tag_key_flag)
            if (!types.contains(operation)) {
                v.visibility = View.GONE
            }
        }
        operationBarLayout.requestLayout()
    }

    /**
     * Returns the bar to the bottom with no margin and makes every button visible, undoing
     * showOnlyOperations.
     */
    fun showAllOperations() {
        val rlp = operationBarLayout.layoutParams as FrameLayout.LayoutParams
        rlp.gravity = Gravity.BOTTOM
        rlp.topMargin = 0
        repeat(operationBar.childCount) { index ->
            val v = operationBar.getChildAt(index)
            v.visibility = View.VISIBLE
        }
        operationBarLayout.requestLayout()
    }

    /**
     * This main-looper handler carries the delayed orientation change, the resume playback and the
     * MSG_HIDE timers; removeMessages clears only MSG_HIDE, not the posted runnables.
     */
    private val handler = UiHandler(this)

    // Hides the operation bar; holds the fragment weakly so a pending message does not leak it.
    private class UiHandler(fragment: MainLivePlayFragment<*>) : Handler(Looper.getMainLooper()) {

        private val fragmentRef = WeakReference(fragment)

        override fun handleMessage(msg: Message) {
            val fragment = fragmentRef.get()
            // Ignores other messages, and messages that arrive after the fragment has been
            // collected.
            if (msg.what == MSG_HIDE && fragment != null) {
                fragment.operationBarLayout?.visibility = View.GONE
            }
        }
    }

}
