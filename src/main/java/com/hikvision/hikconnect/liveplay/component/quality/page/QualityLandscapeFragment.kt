/*
 * Landscape variant of the quality dialog: a frameless CommonDialog pinned to the right edge,
 * 300dp wide and full height. It has no close button, and its option buttons use the landscape
 * text colour selector.
 */
package com.hikvision.hikconnect.liveplay.component.quality.page

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.videogo.util.Utils
import kotlinx.android.synthetic.main.quality_landscape_layout.*
import unnamed.R

internal class QualityLandscapeFragment : QualityFragment() {
    override val optionLayout: ViewGroup
        get() = option_layout

    /**
     * Because this is null, the base class sets no close click listener in landscape.
     */
    override val closeButton: View?
        get() = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setStyle(
            DialogFragment.STYLE_NO_FRAME,
            R.style.CommonDialog
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return layoutInflater.inflate(
            R.layout.quality_landscape_layout,
            container,
            false
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Window attributes are changed once the dialog window exists and are then written back,
        // since the copy alone changes nothing.
        val attributes = dialog?.window?.attributes
        attributes?.gravity = Gravity.RIGHT
        // The width is converted from 300dp to pixels for the activity's density, while the height
        // fills the screen.
        attributes?.width = Utils.dp2px(activity, 300f)
        attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes = attributes
    }

    override fun addOptionButton(id: Int, function: (View) -> Unit): TextView {
        // Keeps the base button and its margins and then applies the landscape colour state list.
        // That list resolves per state, including the disabled state set on the current level's
        // button.
        return super.addOptionButton(id, function).also {
            it.setTextColor(
                resources.getColorStateList(
                    R.color.quality_landscape_text_selector
                )
            )
        }
    }
}
