/*
 * Supplies the landscape layout for the custom quality editor, inflating its own layout and giving
 * the base class that layout's list, confirm button and cancel button through the overridden
 * properties.
 */
package com.hikvision.hikconnect.liveplay.component.quality.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import kotlinx.android.synthetic.main.quality_custom_landscape_layout.*
import unnamed.R

internal class QualityCustomLandscapeFragment : QualityCustomFragment() {
    override val customList: ExpandableListView
        get() = custom_list
    override val confirmButton: View
        get() = confirm_button
    /**
     * This layout has a cancel button, so the base class gets a non-null view here.
     */
    override val cancelButton: View?
        get() = cancel_button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.quality_custom_landscape_layout, container, false)
    }

}
