/*
 * Shows a bottom sheet of actions for a local device and turns each tapped row into a numeric code
 * passed to listener.onSelected before the dialog closes. The device is read from
 * LocalDeviceHolder when the dialog is created, so the holder must be filled before the dialog is
 * shown. On systems older than Android 4.2 the remote configuration row is disabled and labelled
 * as unsupported, and tapping it sends nothing. onStart docks the window to the bottom of the
 * screen at full width.
 */
package com.hikvision.hikconnect.add.manual.fragment

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.elvoro.iVMS.entity.LocalDevice
import com.elvoro.iVMS.ui.component.AlwaysMarqueeTextView
import com.videogo.app.BaseDialog
import com.videogo.app.BasePresenter

import unnamed.LocalDeviceHolder
import com.hikvision.hikconnect.R
import unnamed.SelectionCallback

class DeviceMoreOptionFragmentDialog : BaseDialog<BasePresenter>(), View.OnClickListener {

    private var localDevice: LocalDevice? = null

    var listener: SelectionCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.BottomDialog)
        localDevice = LocalDeviceHolder.localDevice
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.add_device_home_more_menu_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<LinearLayout>(R.id.version_layout).visibility = View.GONE
        // Below API 17 (JELLY_BEAN_MR1) the row is greyed out and its text gets the not-supported
        // note in brackets. This matches the check in onClick that holds back code 2 on those
        // systems.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val remoteConfigText = requireView().findViewById<AlwaysMarqueeTextView>(R.id.remote_config_text)
            remoteConfigText.isEnabled = false
            val moreWebTag = requireView().findViewById<ImageView>(R.id.more_web_tag)
            moreWebTag.isEnabled = false
            remoteConfigText.text = getString(R.string.kRemoteConfig) +
                    "(" + getString(R.string.kSystemVersionNotSupport) + ")"
        }

        requireView().findViewById<RelativeLayout>(R.id.remote_config_layout).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.remote_control_layout).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.version_layout).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.delete_btn).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.more_cancel).setOnClickListener(this)

    }


    /**
     * Codes sent are 1 for delete, 2 for remote configuration, 3 for remote control, 4 for cancel
     * and 5 for version; any other id sends nothing. The dialog is dismissed after every tap,
     * whether or not a code was sent.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.remote_config_layout -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    listener?.apply { onSelected(2) }
                }
            }

            R.id.remote_control_layout -> {
                listener?.apply { onSelected(3) }
            }

            R.id.version_layout -> {
                listener?.apply { onSelected(5) }
            }

            R.id.delete_btn -> {
                listener?.apply { onSelected(1) }
            }

            R.id.more_cancel -> {
                listener?.apply { onSelected(4) }
            }
        }
        dismissAllowingStateLoss()
    }

    companion object {}

    /**
     * Tapping outside the dialog cancels it without any code reaching listener, unlike the cancel
     * button, which sends 4.
     */
    override fun onStart() {
        super.onStart()
        var dialog = this.dialog
        if (null != dialog) {
            dialog.setCanceledOnTouchOutside(true)
        }
        dialog = this.dialog
        val window = dialog?.window
        val wl = window?.attributes
        wl?.gravity = Gravity.BOTTOM
        wl?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = wl
    }
}
