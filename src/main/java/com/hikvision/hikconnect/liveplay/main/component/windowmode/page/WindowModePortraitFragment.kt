/*
 * Portrait window-mode picker: inflates the portrait layout and hands the base class its five mode
 * views, found by synthetic view lookup.
 */
package com.hikvision.hikconnect.liveplay.main.component.windowmode.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import kotlinx.android.synthetic.main.window_mode_portrait_layout.*

import unnamed.R

/**
 * WindowMode 窗口模式竖屏 Fragment
 * @see WindowModeFragment
 */
class WindowModePortraitFragment : WindowModeFragment() {

    /**
     * Each getter looks up the view inside the inflated layout, so calling it before onCreateView
     * or after the view is destroyed has no view to return.
     */
    override fun getMode1View(): View {
        return window_mode_1
    }

    override fun getMode4View(): View {
        return window_mode_4
    }

    override fun getMode9View(): View {
        return window_mode_9
    }

    override fun getMode12View(): View {
       return window_mode_12
    }

    override fun getMode16View(): View {
        return window_mode_16
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        // Uses the fragment's layoutInflater, not the inflater parameter; the layout must define
        // every window_mode id used above.
        return layoutInflater.inflate(R.layout.window_mode_portrait_layout, container, false)
    }

}
