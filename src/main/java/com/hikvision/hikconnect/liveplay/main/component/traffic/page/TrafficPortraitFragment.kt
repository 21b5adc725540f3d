/*
 * Portrait traffic panel: inflates its own layout and shows rate and total together in one text
 * view, with none of the background animation the landscape variant runs.
 */
package com.hikvision.hikconnect.liveplay.main.component.traffic.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.hikvision.hikconnect.liveplay.component.traffic.page.TrafficFragment

import kotlinx.android.synthetic.main.traffic_portrait_layout.*

import unnamed.R

/**
 * 流量信息竖屏 Fragment
 * @see TrafficFragment
 */
class TrafficPortraitFragment : TrafficFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.traffic_portrait_layout, container, false)
    }

    override fun showTraffic(trafficRate: String, totalTraffic: String) {
        // Both values share one text view joined by a single space, e.g. rate "12KB/s" and total
        // "3MB" display as "12KB/s 3MB".
        traffic_text.text = "$trafficRate $totalTraffic"
    }

}
