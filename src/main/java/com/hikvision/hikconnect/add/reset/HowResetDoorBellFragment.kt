/*
 * Shows the standard doorbell reset guide: the device type name, the reset animation, and a reset
 * link whose tap is handed to onResetClick, which calls the host activity's listener to move on.
 */
package com.hikvision.hikconnect.add.reset

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.videogo.app.BasePresenter
import com.videogo.widget.GifView
import com.hikvision.hikconnect.R

/**
 * 门铃重置指引页面
 *
 */
class HowResetDoorBellFragment : HowToResetFragment<BasePresenter>(), View.OnClickListener {

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_reset_door_bell_introduce, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // deviceType is assigned by the host activity before the fragment is committed, so it is
        // normally set here; if it is null, the name stays as laid out.
        deviceType?.run {
            requireView().findViewById<TextView>(R.id.device_name_tv).setText(this.deviceTypeName)
        }
        requireView().findViewById<GifView>(R.id.gif_iv).setMovieResource(R.raw.doorbell_reset)
        requireView().findViewById<TextView>(R.id.reset_tv).setOnClickListener(this)

    }

    override fun onClick(view: View) {
        if (view.id == R.id.reset_tv) {
            onResetClick()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
    companion object{

    }
}
