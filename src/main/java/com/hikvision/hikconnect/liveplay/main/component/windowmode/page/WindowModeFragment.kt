/*
 * Base for the window-count picker: subclasses supply five views, one per window count, and this
 * class wires their clicks and keeps at most one of them selected to mirror the parent player's
 * window mode. A click writes the new mode to livePlayParent and then re-reads it through
 * updateSelection, so the highlight follows whatever mode the parent holds after the write. The
 * subclass views must already exist when onViewCreated runs.
 */
package com.hikvision.hikconnect.liveplay.main.component.windowmode.page

import android.os.Bundle
import android.view.View

import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.hikvision.hikconnect.liveplay.component.base.page.ComponentFragment

import unnamed.R

/**
 * WindowMode 窗口模式 Fragment
 * @see ComponentFragment
 */
abstract class WindowModeFragment : ComponentFragment<Any>(), View.OnClickListener {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once the views exist, so the highlight starts from the parent's current mode before
        // any click arrives.
        updateSelection()

        // 设置点击监听
        getMode1View().setOnClickListener(this)
        getMode4View().setOnClickListener(this)
        getMode9View().setOnClickListener(this)
        getMode12View().setOnClickListener(this)
        getMode16View().setOnClickListener(this)
    }

    /**
     * 获取 1 窗口模式布局
     * @return 窗口布局
     */
    protected abstract fun getMode1View(): View

    /**
     * 获取 4 窗口模式布局
     * @return 窗口布局
     */
    protected abstract fun getMode4View(): View

    /**
     * 获取 9 窗口模式布局
     * @return 窗口布局
     */
    protected abstract fun getMode9View(): View

    /**
     * 获取 12 窗口模式布局
     * @return 窗口布局
     */
    protected abstract fun getMode12View(): View

    /**
     * 获取 16 窗口模式布局
     * @return 窗口布局
     */
    protected abstract fun getMode16View(): View

    /**
     * 更新选中状态
     */
    fun updateSelection() {

        // 清理所有选中

        getMode1View().isSelected = false
        // Clearing all five before setting one keeps at most one selected; if livePlayParent is
        // null, the early return below leaves every view cleared.
        getMode4View().isSelected = false
        getMode9View().isSelected = false
        getMode12View().isSelected = false
        getMode16View().isSelected = false

        // 设置当前展示状态
        val mode = livePlayParent?.windowMode ?: return

        // Modes other than these five reach the empty else branch, leaving every view unselected.
        when(mode) {

            WindowMode.ONE -> {
                getMode1View().isSelected = true
            }

            WindowMode.FOUR -> {
                getMode4View().isSelected = true
            }

            WindowMode.NINE -> {
                getMode9View().isSelected = true
            }

            WindowMode.TWELVE -> {
                getMode12View().isSelected = true
            }

            WindowMode.SIXTEEN -> {
                getMode16View().isSelected = true
            }

            else -> {}

        }
    }

    override fun onClick(v: View) {
        val id = v.id

        // Matching is by view id, so each subclass layout must give its mode views these ids; a
        // click from any other view changes no mode but still refreshes the selection.
        if (id == R.id.window_mode_1) {
            livePlayParent?.windowMode = WindowMode.ONE
        } else if (id == R.id.window_mode_4) {
            livePlayParent?.windowMode = WindowMode.FOUR
        } else if (id == R.id.window_mode_9) {
            livePlayParent?.windowMode = WindowMode.NINE
        } else if (id == R.id.window_mode_12) {
            livePlayParent?.windowMode = WindowMode.TWELVE
        } else if (id == R.id.window_mode_16) {
            livePlayParent?.windowMode = WindowMode.SIXTEEN
        }

        // Reads the mode back from livePlayParent instead of trusting the clicked view, e.g. with
        // a null livePlayParent a click clears every highlight.
        updateSelection()
    }

}
