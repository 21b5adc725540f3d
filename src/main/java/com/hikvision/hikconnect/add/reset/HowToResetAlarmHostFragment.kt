/*
 * Shows the wireless alarm host reset guide, taking both the large device picture and the name
 * from the device type that the host activity hands in; tapping reset calls onResetClick, after
 * which the activity opens automatic Wi-Fi configuration.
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
 * 重置指引页面
 *
 */
class HowToResetAlarmHostFragment : HowToResetFragment<BasePresenter>(), View.OnClickListener {

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_reset_alarm_host_introduce, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inside run, bigDeviceImage resolves against deviceType and is used as a drawable
        // resource id; with a null type, both the picture and the name keep their layout defaults.
        deviceType?.run {
            requireView().findViewById<ImageView>(R.id.device_image_iv).setBackgroundResource(bigDeviceImage)
        }
        deviceType?.run {
            requireView().findViewById<TextView>(R.id.device_name_tv).setText(this.deviceTypeName)
        }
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
