/*
 * Shows the landscape title bar. Its back button forces the activity into portrait, and after 2000
 * ms it hands orientation control back to the sensor so the device can rotate freely again.
 */
package com.hikvision.hikconnect.liveplay.main.component.title.page

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.hikvision.hikconnect.liveplay.component.base.page.ComponentFragment
import com.videogo.widget.TitleBar

import com.hikvision.hikconnect.R

internal class TitleLandscapeFragment : ComponentFragment<Any>() {

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment.
     */
    private val handler = Handler()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.title_landscape_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findCachedView(R.id.landscape_title_bar).let {
            it as TitleBar
        }.setBackClickListener {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            // Hand orientation back to the sensor once the switch to portrait is done
            handler.postDelayed({
                // activity is checked again here because the fragment may be detached during the
                // 2000 ms delay, and in that case the call is skipped.
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
            }, 2000)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }


}
