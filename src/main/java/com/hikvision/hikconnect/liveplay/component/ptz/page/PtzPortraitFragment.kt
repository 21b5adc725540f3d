/*
 * Hosts a three-tab PTZ panel that slides in from the bottom. onViewCreated shows the preset area
 * only when the binding reports preset support. It routes the close button and the tabs to
 * onClick, then posts the first tab selection to the handler. Each selection replaces the child
 * content with a new PtzPortraitControlFragment. It then enables every tab except the chosen one
 * and shows only that tab's indicator; both arrays are indexed by the TAB_ constants.
 */
package com.hikvision.hikconnect.liveplay.component.ptz.page

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageButton
import com.hikvision.hikconnect.liveplay.component.base.page.ComponentFragment
import com.videogo.widget.CheckTextButton
import unnamed.R

open class PtzPortraitFragment : ComponentFragment<Any>(), View.OnClickListener {

    /**
     * Created with the no-argument Handler(), so it posts to the looper of the thread that
     * constructs the fragment.
     */
    private val handler: Handler
    /**
     * Resolved on first access, which needs the view to exist. Array order must match TAB_CONTROL,
     * TAB_PRESET, TAB_MORE.
     */
    private val tabViewsLazy: Lazy<Array<CheckTextButton>> = lazy {
        arrayOf(
            requireView().findViewById(R.id.control_tab),
            requireView().findViewById(R.id.preset_tab),
            requireView().findViewById(R.id.more_tab)
        )
    }
    private val indicatorViewsLazy: Lazy<Array<View>> = lazy {
        arrayOf(
            requireView().findViewById(R.id.control_indicator),
            requireView().findViewById(R.id.preset_indicator),
            requireView().findViewById(R.id.more_indicator)
        )
    }

    init {
        handler = Handler()
    }

    companion object {

        /**
         * These values also serve as indexes into tabViews and indicatorViews.
         */
        private const val TAB_CONTROL = 0
        private const val TAB_PRESET = 1
        private const val TAB_MORE = 2
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.ptz_portrait_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val info = binding
        // A null binding compares unequal to true, so the preset divider and layout are hidden.
        requireView().findViewById<View>(R.id.preset_divider).visibility = if (info?.isPresetSupported() == true) View.VISIBLE else View.GONE
        requireView().findViewById<FrameLayout>(R.id.preset_layout).visibility = if (info?.isPresetSupported() == true) View.VISIBLE else View.GONE
        requireView().findViewById<ImageButton>(R.id.close_button).setOnClickListener(this)
        requireView().findViewById<CheckTextButton>(R.id.control_tab).setOnClickListener(this)
        requireView().findViewById<CheckTextButton>(R.id.preset_tab).setOnClickListener(this)
        requireView().findViewById<CheckTextButton>(R.id.more_tab).setOnClickListener(this)
        // Deferred so the first child transaction runs after this callback returns rather than
        // during view setup.
        handler.post(InitRunnable(this))
    }

    private val tabViews: Array<CheckTextButton>
    get() = tabViewsLazy.value

    private val indicatorViews: Array<View>
    get() = indicatorViewsLazy.value

    private class InitRunnable(fragment: PtzPortraitFragment) : Runnable {
        private val fragment: PtzPortraitFragment

        init {
            this.fragment = fragment
        }

        override fun run() {
            fragment.selectTab(TAB_CONTROL)
        }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        return when (enter) {
            true -> AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom)
            false -> AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom)
        }
    }

    /**
     * Ids other than the four listed are ignored.
     */
    override fun onClick(v: View) {
        val id = v.id
        when (id) {
            R.id.close_button -> release()
            R.id.control_tab -> selectTab(TAB_CONTROL)
            R.id.preset_tab -> selectTab(TAB_PRESET)
            R.id.more_tab -> selectTab(TAB_MORE)
        }
    }

    /**
     * commit() is asynchronous, so the new child appears once the transaction executes. Each call
     * creates a fresh child fragment.
     */
    private fun selectTab(tab: Int) {
        // every tab currently shows the control page
        when (tab) {
            TAB_CONTROL -> {
                val ptzPortraitControlFragment = PtzPortraitControlFragment()
                childFragmentManager.beginTransaction()
                    .replace(R.id.ptz_content_layout, ptzPortraitControlFragment)
                    .commit()
            }

            TAB_PRESET -> {
                val ptzPortraitControlFragment = PtzPortraitControlFragment()
                childFragmentManager.beginTransaction()
                    .replace(R.id.ptz_content_layout, ptzPortraitControlFragment)
                    .commit()
            }

            else -> {
                val ptzPortraitControlFragment = PtzPortraitControlFragment()
                childFragmentManager.beginTransaction()
                    .replace(R.id.ptz_content_layout, ptzPortraitControlFragment)
                    .commit()
            }
        }

        var i = 0
        // i++ compares before incrementing. With tab 1, the control and more tabs are enabled and
        // the preset tab is disabled, so it cannot be clicked again.
        tabViews.forEach {
            it.isEnabled = !(i++==tab)
        }

        i = 0
        indicatorViews.forEach {
            // Unselected indicators use INVISIBLE, which keeps their space so the tab row does not
            // shift.
            it.visibility = if (i++==tab) View.VISIBLE else View.INVISIBLE
        }
    }
}
