/*
 * Shows the image file whose path the CapturePresenter holds. A tap anywhere on the capture layout
 * opens the album image manager route and then dismisses the live-play components.
 */
package com.hikvision.hikconnect.liveplay.component.capture.page

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.liveplay.component.base.page.ComponentFragment
import java.io.File
import unnamed.CapturePresenter
import com.hikvision.hikconnect.R

internal class CaptureFragment : ComponentFragment<Any>(), View.OnClickListener {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.capture_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no presenter or an empty path, the image view keeps whatever the layout gives it.
        val capturedFilePath = (presenter as CapturePresenter?)?.capturedFilePath
        if (!TextUtils.isEmpty(capturedFilePath)) {
            requireView().findViewById<ImageView>(R.id.capture_image).setImageURI(Uri.fromFile(File(capturedFilePath!!)))
        }

        requireView().findViewById<FrameLayout>(R.id.capture_layout).setOnClickListener(this)

    }


    override fun onClick(v: View) {
        val path = "/album/imageManager"
        // FLAG_ACTIVITY_CLEAR_TOP reuses an album activity already in the back stack and finishes
        // the activities above it instead of stacking a new one.
        ARouter.getInstance().build(path).withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(activity)
        // Components are dismissed only after navigation has been requested.
        controller?.dismissComponents()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
