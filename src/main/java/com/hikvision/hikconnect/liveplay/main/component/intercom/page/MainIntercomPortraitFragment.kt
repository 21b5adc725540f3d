/*
 * Adapts the intercom portrait page to the main live-play screen. On view creation it pins the
 * parent's content to the top and pushes its own content layout down by the operation bar's
 * height. It also limits the parent's operations to capture and zoom. onDestroyView undoes each of
 * these steps and then clears the view cache.
 */
package com.hikvision.hikconnect.liveplay.main.component.intercom.page

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.hikvision.hikconnect.liveplay.component.intercom.page.IntercomPortraitFragment
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayFragment

import unnamed.CaptureButtonComponent
import unnamed.ZoomButtonController
import com.hikvision.hikconnect.R

internal class MainIntercomPortraitFragment : IntercomPortraitFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (livePlayParent as MainLivePlayFragment<*>?)?.setGravity(Gravity.TOP)
        (findCachedView(R.id.content_layout) as ConstraintLayout).let {
            // Keep the content below the operation bar
            val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
            // Reads the height once, at view creation, so later changes to the bar's height are
            // not followed. The margin falls back to 0 when the parent or bar is null.
            layoutParams.topMargin =
                (livePlayParent as MainLivePlayFragment<*>?)?.operationBar?.height ?: 0
        }
        (livePlayParent as MainLivePlayFragment<*>?)?.showOnlyOperations(
            CaptureButtonComponent::class,
            ZoomButtonController::class
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (livePlayParent as MainLivePlayFragment<*>?)?.setGravity(Gravity.CENTER)

        (findCachedView(R.id.content_layout) as ConstraintLayout).let {
            val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
            // Resets the offset set in onViewCreated, before clearViewCache below drops the cached
            // layout.
            layoutParams.topMargin = 0
        }
        (livePlayParent as MainLivePlayFragment<*>?)?.showAllOperations()
        clearViewCache()
    }


}
