/*
 * Shows a push-to-talk intercom panel driven by a component binding and its presenter. When the
 * view is created, a local session or a device talk status of 1 gets the talking state: ring
 * shown, control disabled. Any other status gets the idle prompt with the control enabled. It then
 * posts a ring sizer and attaches close and press listeners. Subclasses only supply the layout and
 * the four view lookups, which must work once onViewCreated runs.
 */
package com.hikvision.hikconnect.liveplay.component.intercom.page

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.liveplay.component.base.page.ComponentFragment
import com.videogo.util.Utils
import com.videogo.widget.RingView
import unnamed.IntercomController
import unnamed.R

/**
 * Intercom fragment.
 *
 * You should implement:
 * [onCreateView]: create your layout
 * [intercomRing]: return intercom RingView in your layout
 * [controlButton]: return talk control button in your layout
 * [closeButton]: return the fragment close button in your layout
 * [talkText]: return the text 'talking' in your layout.
 *
 */
abstract class IntercomFragment : ComponentFragment<Any>() {

    /**
     * Nullable so layouts without a ring still work; every use goes through a safe call.
     */
    protected abstract val intercomRing: RingView?

    protected abstract val controlButton: View

    protected abstract val closeButton: View

    protected abstract val talkText: TextView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a binding the method returns before any state or listener is set, so none of the
        // buttons react.
        val info = binding ?: return
        if (info.isLocal) {
            intercomRing?.visibility = View.VISIBLE
            controlButton.isEnabled = false
            talkText.setText(R.string.talking)
        } else {
            if (info.device.getTalkStatus() == 1) {
                //聊天状态
                intercomRing?.visibility = View.VISIBLE
                controlButton.isEnabled = false
                talkText.setText(R.string.talking)
            } else {
                //监听状态 / idle
                intercomRing?.visibility = View.GONE
                controlButton.isEnabled = true
                talkText.setText(R.string.press_to_talk_release_to_listen)
            }
        }

        // Posted so it runs after layout, when controlButton.height is measured; read earlier it
        // would be 0. For example, a 120 px button gives a first radius of 60f.
        intercomRing?.post(RingSizer(this))
        closeButton.setOnClickListener(ControlClickListener(this))
        controlButton.setOnTouchListener(PressTouchListener(this))
    }

    /**
     * The cast throws ClassCastException if presenter is set but is not an IntercomController; a
     * null presenter yields null.
     */
    protected val intercomController: IntercomController?
        get() = presenter as IntercomController?

    private class RingSizer(fragment: IntercomFragment) : Runnable {
        private val fragment: IntercomFragment

        init {
            this.fragment = fragment
        }

        override fun run() {
            val intercomRing: RingView = fragment.intercomRing ?: return
            intercomRing.setRadius(
                fragment.controlButton.height / 2f,
                Utils.dip2px(fragment.activity, 22f)
            )
        }
    }

    private class ControlClickListener(fragment: IntercomFragment) : View.OnClickListener {
        private val fragment: IntercomFragment

        init {
            this.fragment = fragment
        }

        override fun onClick(v: View?) {
            // stopTalk() runs before release(), and is skipped when there is no controller.
            fragment.intercomController?.stopTalk()
            fragment.release()
        }
    }

    private class PressTouchListener(fragment: IntercomFragment) : View.OnTouchListener {
        private val fragment: IntercomFragment

        init {
            this.fragment = fragment
        }

        /**
         * Android only calls this while the button is enabled, so presses do nothing in the
         * talking state. Returning false leaves the event to the button's own handling.
         */
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    fragment.intercomController?.setMute(true)
                    fragment.intercomRing?.visibility = View.VISIBLE
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    fragment.intercomController?.setMute(false)
                    fragment.intercomRing?.visibility = View.GONE
                }
            }
            return false
        }

    }
}
