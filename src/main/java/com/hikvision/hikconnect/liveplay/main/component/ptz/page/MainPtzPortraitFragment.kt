/*
 * Adapts the PTZ portrait page to the main live-play screen. On view creation it pins the parent's
 * content to the top and offsets the background layout by the operation bar's height. It also
 * limits the parent's operations to sound, capture and zoom. onDestroyView reverses these changes
 * and then clears the cached views.
 */
package com.hikvision.hikconnect.liveplay.main.component.ptz.page

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.hikvision.hikconnect.liveplay.component.ptz.page.PtzPortraitFragment
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayFragment

import unnamed.CaptureButtonComponent
import unnamed.SoundButtonController
import unnamed.ZoomButtonController
import com.hikvision.hikconnect.R

class MainPtzPortraitFragment : PtzPortraitFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (livePlayParent as MainLivePlayFragment<*>?)?.setGravity(Gravity.TOP)
        // The !! makes this throw if background_layout is not found, so the layout must contain
        // that id.
        findCachedView(R.id.background_layout)!!.let {
            // Keep the background below the operation bar
            val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
            // The height is taken once here. With a null parent or bar, the margin is 0, which
            // keeps the background at the top.
            layoutParams.topMargin =
                (livePlayParent as MainLivePlayFragment<*>?)?.operationBar?.height ?: 0
        }
        (livePlayParent as MainLivePlayFragment<*>?)?.showOnlyOperations(
            SoundButtonController::class,
            CaptureButtonComponent::class,
            ZoomButtonController::class
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (livePlayParent as MainLivePlayFragment<*>?)?.setGravity(Gravity.CENTER)
        // The same view is looked up again before clearViewCache, so the margin reset applies to
        // the layout that was changed.
        findCachedView(R.id.background_layout)!!.let {
            val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = 0
        }
        (livePlayParent as MainLivePlayFragment<*>?)?.showAllOperations()
        clearViewCache()
    }

}
