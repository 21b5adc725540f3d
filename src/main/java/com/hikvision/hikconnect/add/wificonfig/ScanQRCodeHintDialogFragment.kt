package com.hikvision.hikconnect.add.wificonfig

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.videogo.app.BaseDialog
import com.videogo.app.BasePresenter
import com.hikvision.hikconnect.R

/**
 * Tells the user to hold the generated Wi-Fi QR code in front of the device's camera. Mode 0 is
 * the add-device flow, which goes on once the device has read the code; otherwise the code is
 * only shown.
 */
class ScanQRCodeHintDialogFragment : BaseDialog<BasePresenter>(), View.OnClickListener {

    var mode = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (dialog?.window != null) {
            dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
        return inflater.inflate(R.layout.scan_qrcode_hint_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.scan_hint_tv).setText(
            if (mode == 0) R.string.scan_qrcode_hint_add_device else R.string.scan_qrcode_hint_tool)
        view.findViewById<View>(R.id.scan_hint_confirm_btn).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        dismiss()
    }
}
