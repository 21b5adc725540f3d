/*
 * Builds the quality selection dialog shared by the portrait and landscape pages. When the view is
 * created, it attaches a QualityPresenter to the view helper and lifecycle. It then fills
 * optionLayout with one text button per offered video level and registers itself as the
 * presenter's callback. Tapping a level calls setVideoLevel on the controller, and tapping the
 * custom option asks the presenter to load quality data. refresh adds a custom editor child
 * fragment whose compression choice goes to setCompress. Subclasses supply optionLayout,
 * closeButton and the layout, and may restyle each button through addOptionButton.
 */
package com.hikvision.hikconnect.liveplay.component.quality.page

import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.hikvision.hikconnect.liveplay.component.base.page.ComponentDialog
import com.videogo.util.Utils
import unnamed.ComponentCallback
import unnamed.ControllerContract
import unnamed.FunctionClickListener
import unnamed.QualityController
import unnamed.QualityControllerCallback
import unnamed.R

internal abstract class QualityFragment : ComponentDialog<ControllerContract.ContractPresenter>(), QualityControllerCallback,
    ControllerContract.ContractView, View.OnClickListener {
    protected val listener: QualityController?
        get() = presenter as QualityController?

    private val handler = Handler()

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val qualityPresenter = QualityPresenter(this)
        viewHelper!!.presenter = qualityPresenter
        this.lifecycle.addObserver(qualityPresenter)

        // Stays null when the camera or its support string is missing, so no button is disabled in
        // that case.
        var videoLevel: Int? = null
        // Local bindings always offer levels 2 and 1 plus the custom option, and the button
        // matching the current level is disabled.
        if (binding?.isLocal == true) {
            videoLevel = binding?.camera?.getVideoLevel()
            addOptionButton(R.string.kQuality1) {
                listener?.setVideoLevel(2)
            }.isEnabled = videoLevel != 2
            addOptionButton(R.string.kQuality3) {
                listener?.setVideoLevel(1)
            }.isEnabled = videoLevel != 1
            addOptionButton(R.string.kQualityCustom) {
                viewHelper!!.presenter?.loadQuality(binding!!)
            }
        } else {
            binding?.camera?.getSupportVideoLevel()?.let {
                videoLevel = binding?.camera?.getVideoLevel()
                // Index 0, 1 and 2 of the '-' split stand for levels 0, 1 and 2, with trailing
                // empty parts dropped. For example, "1-0-1" gives ["1","0","1"], so the high and
                // fluency buttons are added and standard is skipped.
                val levels = it.split('-').dropLastWhile { it.isEmpty() }
                if (levels.size > 2 && levels[2] != "0") {
                    addOptionButton(R.string.high_definition) { // 高清
                        listener?.setVideoLevel(2)
                    }.isEnabled = videoLevel != 2
                }
                if (levels.size > 1 && levels[1] != "0") {
                    addOptionButton(R.string.standard_definition) { // 标清
                        listener?.setVideoLevel(1)
                    }.isEnabled = videoLevel != 1
                }
                if (levels.isNotEmpty() && levels[0] != "0") {
                    addOptionButton(R.string.fluency_definition) { // 流畅
                        listener?.setVideoLevel(0)
                    }.isEnabled = videoLevel != 0
                }
            }
        }
        // callback
        val callback = this@QualityFragment as ComponentCallback
        // Removes the callback registered earlier before storing the new host, so the presenter is
        // not left holding the old one.
        if (host != null) {
            presenter?.removeCallback(host!!)
        }
        host = callback
        presenter?.addCallback(callback)
        closeButton?.setOnClickListener(this)
    }

    protected abstract val optionLayout: ViewGroup

    protected abstract val closeButton: View?

    // 设置码流
    protected open fun addOptionButton(id: Int, function: (View) -> Unit): TextView = TextView(activity).also {
        // Creates a single-line button sized in pixels from R.dimen.f6 and wraps the action in
        // FunctionClickListener. It then appends the button to optionLayout with 20dp above and
        // below and returns it so callers can set isEnabled.
        it.isSingleLine = true
        it.setText(id)
        it.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen.f6)
        )
        it.setOnClickListener(FunctionClickListener(function))
    }.also {
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.topMargin = Utils.dp2px(context, 20f)
        params.bottomMargin = Utils.dp2px(context, 20f)
        optionLayout.addView(it, params)
    }

    /**
     * ready selects the landscape editor and otherwise the portrait one. A chosen compression is
     * passed to setCompress, and then the dialog closes.
     */
    final override fun refresh() {
        val customFragment =
        // 横屏需要监听窗口模式设置自定义码流的界面模式
        // 竖屏一律竖屏
            if (ready) QualityCustomLandscapeFragment() else QualityCustomPortraitFragment()
        childFragmentManager.beginTransaction().add(R.id.custom_layout, customFragment as Fragment)
            .commit()
        customFragment.compressListener = {
            listener?.setCompress(it)
            dismiss()
        }
        // INVISIBLE hides the level buttons but keeps their space, while the custom editor fills
        // custom_layout.
        optionLayout.visibility = View.INVISIBLE
        // Posted after the commit, so binding and orientation reach the child after the queued
        // transaction runs.
        handler.post {
            customFragment.bindPage(binding)
            // Is true only when the parent's window mode is ONE, and a null parent gives false.
            customFragment.isLandscape =
                (parentFragment as LivePlayFragment<*>?)?.windowMode == WindowMode.ONE
        }
    }

    /**
     * A successful quality change closes the dialog, while a failure leaves it open without a
     * message.
     */
    final override fun notifyQualitySet() {
        dismiss()
    }

    final override fun notifyQualityFailed() {} //ignore

    override fun onClick(v: View) {
        // Only the close button's id dismisses the dialog, and clicks on other views are ignored.
        when (v.id) {
            R.id.close_button ->
                dismiss()
        }
    }
}
