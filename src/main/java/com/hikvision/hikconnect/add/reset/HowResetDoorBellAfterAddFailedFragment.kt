/*
 * Shows the doorbell reset guide used after adding has failed: it inflates its own layout, fills
 * in the device type name, plays the reset animation and passes taps on the next button to
 * onResetClick in the base fragment, which calls the host activity's listener.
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
 * 添加失败后， 重置的引导页
 *
 */
class HowResetDoorBellAfterAddFailedFragment : HowToResetFragment<BasePresenter>(),
    View.OnClickListener {

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_reset_door_bell_after_add_failed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When deviceType is null, the name view keeps whatever text the layout provides.
        deviceType?.run {
            requireView().findViewById<TextView>(R.id.device_name_tv).setText(this.deviceTypeName)
        }
        requireView().findViewById<GifView>(R.id.gif_iv).setMovieResource(R.raw.doorbell_reset)
        requireView().findViewById<TextView>(R.id.next_btn).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        // Only next_btn is registered with this listener, and the id check keeps any other view
        // from starting the next step.
        if (view.id == R.id.next_btn) {
            onResetClick()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

    }
}
