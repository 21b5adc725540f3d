/*
 * Adapts the fisheye portrait page to the main live-play screen. When its view is created, it pins
 * the parent's content to the top and hides the parent's operation bar. When the view is
 * destroyed, it restores centered gravity and shows the bar again, then clears its cached views.
 * If there is no parent, those parent calls are skipped.
 */
package com.hikvision.hikconnect.liveplay.main.component.fisheye.page

import android.os.Bundle
import android.view.Gravity
import android.view.View

import com.hikvision.hikconnect.liveplay.component.fisheye.page.FisheyePortraitFragment
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayFragment

internal class MainFisheyePortraitFragment : FisheyePortraitFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (livePlayParent as MainLivePlayFragment<*>?)?.setGravity(Gravity.TOP)
        // The fisheye controls replace the operation bar while this page is shown
        (livePlayParent as MainLivePlayFragment<*>?)?.operationBarLayout?.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (livePlayParent as MainLivePlayFragment<*>?)?.setGravity(Gravity.CENTER)
        (livePlayParent as MainLivePlayFragment<*>?)?.operationBarLayout?.visibility = View.VISIBLE
        // Clears the cache after the parent is restored, so the next onViewCreated looks up views
        // in the new hierarchy.
        clearViewCache()
    }

}
