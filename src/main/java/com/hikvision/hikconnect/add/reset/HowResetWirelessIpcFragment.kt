/*
 * Shows the wireless camera reset guide: a static reset picture rather than an animation, the
 * device type name, and a reset link that passes control through onResetClick to the activity's
 * onNextStep, which for this type opens the restart hint screen.
 */
package com.hikvision.hikconnect.add.reset

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.videogo.app.BasePresenter
import com.hikvision.hikconnect.R

/**
 * 无线ipc重置指引页面
 *
 */
class HowResetWirelessIpcFragment : HowToResetFragment<BasePresenter>(), View.OnClickListener {

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_reset_wireless_ipc_introduce, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        deviceType?.run {
            requireView().findViewById<TextView>(R.id.device_name_tv).setText(this.deviceTypeName)
        }
        // The picture is set as the view background, so it is stretched to the view bounds rather
        // than placed by the ImageView scale type.
        requireView().findViewById<ImageView>(R.id.device_image_iv).setBackgroundResource(R.drawable.ipc_reset)
        requireView().findViewById<TextView>(R.id.reset_tv).setOnClickListener(this)

    }


    override fun onClick(view: View) {
        if (view.id == R.id.reset_tv) {
            onResetClick()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

    }
}
