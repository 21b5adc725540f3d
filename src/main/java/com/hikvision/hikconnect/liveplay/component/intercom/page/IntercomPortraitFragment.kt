/*
 * Portrait variant of the intercom panel. It inflates intercom_portrait_layout, looks views up by
 * id on each access, and slides the fragment in from the bottom and out to the bottom. It is open,
 * so subclasses can replace the layout or the animations.
 */
package com.hikvision.hikconnect.liveplay.component.intercom.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.TextView
import com.videogo.widget.RingView
import unnamed.R

open class IntercomPortraitFragment : IntercomFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.intercom_portrait_layout, container, false)
    }

    override val intercomRing: RingView?
        get() = view?.findViewById(R.id.intercom_ring)

    /**
     * requireView() throws IllegalStateException before onCreateView has returned a view or after
     * that view is destroyed.
     */
    override val controlButton: View
        get() = requireView().findViewById<ImageButton>(R.id.control_button)

    override val closeButton: View
        get() = requireView().findViewById<ImageButton>(R.id.close_button)

    override val talkText: TextView
        get() = requireView().findViewById(R.id.intercom_text)

    /**
     * transit and nextAnim are ignored; only enter picks between the two animations.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        return when (enter) {
            true -> AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom)
            false -> AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom)
        }
    }
}
