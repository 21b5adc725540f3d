/*
 * Portrait variant of the quality dialog: a frameless BottomDialog docked to the bottom, full
 * width and wrapped height. It has a close button, and its option buttons use the portrait text
 * colour selector.
 */
package com.hikvision.hikconnect.liveplay.component.quality.page

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import kotlinx.android.synthetic.main.quality_portrait_layout.*
import unnamed.R

internal class QualityPortraitFragment : QualityFragment() {
    override val optionLayout: ViewGroup
        get() = option_layout

    /**
     * Being non-null, this button gets the base click listener, and onClick dismisses the dialog
     * when its id matches.
     */
    override val closeButton: View?
        get() = close_button


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setStyle(
            DialogFragment.STYLE_NO_FRAME,
            R.style.BottomDialog
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return layoutInflater.inflate(
            R.layout.quality_portrait_layout,
            container,
            false
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The attributes are copied, changed and written back once the dialog window exists.
        // Wrapped height makes the sheet only as tall as its option buttons.
        val attributes = dialog?.window?.attributes
        attributes?.gravity = Gravity.BOTTOM
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog?.window?.attributes = attributes
    }

    override fun addOptionButton(id: Int, function: (View) -> Unit): TextView {
        // Keeps the base button and its margins and then applies the portrait colour state list.
        // That list resolves per state, including the disabled state set on the current level's
        // button.
        return super.addOptionButton(id, function).also {
            it.setTextColor(
                resources.getColorStateList(
                    R.color.quality_text_selector
                )
            )
        }
    }
}
