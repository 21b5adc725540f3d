/*
 * Landscape variant that inflates intercom_landscape_layout and looks each view up by id on every
 * access. The ring lookup uses view? and yields null without a view. The other three use
 * requireView() and throw IllegalStateException when no view exists.
 */
package com.hikvision.hikconnect.liveplay.component.intercom.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.videogo.widget.RingView
import unnamed.R

class IntercomLandscapeFragment : IntercomFragment() {

    override val intercomRing: RingView?
        get() = view?.findViewById(R.id.intercom_ring)

    override val controlButton: View
        get() = requireView().findViewById<ImageButton>(R.id.control_button)

    override val closeButton: View
        get() = requireView().findViewById<ImageButton>(R.id.close_button)

    override val talkText: TextView
        get() = requireView().findViewById(R.id.intercom_text)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.intercom_landscape_layout, container, false)
    }

}
