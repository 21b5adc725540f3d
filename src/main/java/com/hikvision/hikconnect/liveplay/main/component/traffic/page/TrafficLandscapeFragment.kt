/*
 * Landscape traffic panel: inflates its layout, writes rate and total into two separate text
 * views, and runs the layout background's frame animation only while the fragment is started.
 */
package com.hikvision.hikconnect.liveplay.main.component.traffic.page

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.hikvision.hikconnect.liveplay.component.traffic.page.TrafficFragment

import kotlinx.android.synthetic.main.traffic_landscape_layout.*

import unnamed.R

/**
 * 流量信息横屏 Fragment
 * @see TrafficFragment
 */
class TrafficLandscapeFragment : TrafficFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View = inflater!!.inflate(R.layout.traffic_landscape_layout, container, false)

    override fun showTraffic(trafficRate: String, totalTraffic: String) {
        rate_text.text = trafficRate
        total_text.text = totalTraffic
    }

    /**
     * The traffic_layout background must be an AnimationDrawable or this cast throws; starting
     * here and stopping in onStop keeps the animation idle whenever the fragment is not visible.
     */
    override fun onStart() {
        super.onStart()
        (traffic_layout.background as AnimationDrawable).start()
    }

    override fun onStop() {
        super.onStop()
        (traffic_layout.background as AnimationDrawable).stop()
    }
}
