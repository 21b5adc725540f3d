/*
 * Portrait counterpart of the custom quality editor, inflating the portrait layout and giving the
 * base class that layout's list and confirm button.
 */
package com.hikvision.hikconnect.liveplay.component.quality.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import kotlinx.android.synthetic.main.quality_custom_portrait_layout.*
import unnamed.R

internal class QualityCustomPortraitFragment : QualityCustomFragment() {
    override val customList: ExpandableListView
        get() = custom_list
    override val confirmButton: View
        get() = confirm_button
    /**
     * The portrait layout has no cancel button, so the base class always receives null here.
     */
    override val cancelButton: View?
        get() = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.quality_custom_portrait_layout, container, false)
    }

}
