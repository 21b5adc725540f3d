/*
 * Holds no logic: it only inflates ptz_portrait_control_layout, and PtzPortraitFragment places a
 * new instance in its content area for every tab.
 */
package com.hikvision.hikconnect.liveplay.component.ptz.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.videogo.app.BaseFragment
import unnamed.R

class PtzPortraitControlFragment : BaseFragment<Any>() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.ptz_portrait_control_layout, container, false)
    }
}
