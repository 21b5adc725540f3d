/*
 * Bottom-sheet dialog for choosing a Wi-Fi encryption type: WEP, WPA or none. The caller sets
 * selectedEncryptionType and listener before showing it. The initial selection is then marked when
 * the view is created. Tapping a type stores it, updates the marks, reports it to the listener and
 * closes the dialog. Cancel closes it without reporting anything.
 */
package com.hikvision.hikconnect.add.wificonfig

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.elvoro.iVMS.base.constant.LocalConfigConstant.PASSWORD_ENCRYPTION_TYPE_INDEX
import com.videogo.app.BaseDialog
import com.videogo.app.BasePresenter
import com.hikvision.hikconnect.R

class EncyptionTypeChooseFragmentDialog: BaseDialog<BasePresenter>(), View.OnClickListener {

    interface EncryptionTypeListener {
        fun onEncryptionTypeChanged(encryptionTypeIndex: PASSWORD_ENCRYPTION_TYPE_INDEX?)
    }

    companion object {}

    /**
     * If the listener is null, a choice is only kept in selectedEncryptionType.
     */
    var listener: EncryptionTypeListener? = null
    /**
     * Defaults to NONE. If the caller sets it to null, no row is marked.
     */
    var selectedEncryptionType: PASSWORD_ENCRYPTION_TYPE_INDEX? = PASSWORD_ENCRYPTION_TYPE_INDEX.NONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_FRAME,
            R.style.BottomSheet
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (dialog?.window != null) {
            // Requested before inflating, because a window feature has to be set before its
            // content is added.
            dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
        return inflater.inflate(R.layout.wifi_encryption_type_layout, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RelativeLayout>(R.id.encryption_type_wep_layout).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.encryption_type_wpa_layout).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.encryption_type_none_layout).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.encryption_type_cancel).setOnClickListener(this)
        refreshEncryptionViews()
    }

    /**
     * Exactly one tag is selected when the value is one of the three types. That selected state is
     * what the layout presents as the checked row.
     */
    private fun refreshEncryptionViews() {
        requireView().findViewById<ImageView>(R.id.encryption_type_wep_tag).isSelected = selectedEncryptionType == PASSWORD_ENCRYPTION_TYPE_INDEX.WEP
        requireView().findViewById<ImageView>(R.id.encryption_type_wpa_tag).isSelected = selectedEncryptionType == PASSWORD_ENCRYPTION_TYPE_INDEX.WPA
        requireView().findViewById<ImageView>(R.id.encryption_type_none_tag).isSelected = selectedEncryptionType == PASSWORD_ENCRYPTION_TYPE_INDEX.NONE
    }


    override fun onClick(v: View) {
        // Any view other than cancel is one of the three type rows, because only those four views
        // get this listener.
        if (v.id != R.id.encryption_type_cancel) {
            when(v.id) {
                R.id.encryption_type_wep_layout -> selectedEncryptionType = PASSWORD_ENCRYPTION_TYPE_INDEX.WEP
                R.id.encryption_type_wpa_layout -> selectedEncryptionType = PASSWORD_ENCRYPTION_TYPE_INDEX.WPA
                R.id.encryption_type_none_layout -> selectedEncryptionType = PASSWORD_ENCRYPTION_TYPE_INDEX.NONE
            }
            refreshEncryptionViews()
            listener?.onEncryptionTypeChanged(selectedEncryptionType)
        }
        // Allowing state loss lets the dialog close even if a click arrives after the host's state
        // has been saved.
        dismissAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(true)
        val window = dialog?.window
        val params = window?.attributes
        // Bottom gravity with full width makes the dialog sit as a sheet along the bottom edge.
        // Applied in onStart, once the dialog window exists.
        params?.gravity = Gravity.BOTTOM
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
