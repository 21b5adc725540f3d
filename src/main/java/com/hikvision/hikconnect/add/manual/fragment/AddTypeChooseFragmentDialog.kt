/*
 * Shows a bottom sheet for picking how a device registers: by the DDNS domain, by an IP or domain
 * address, or as a Pyronix panel. It marks the current choice with a tag. A host sets listener and
 * may preset regMode before showing the dialog. onViewCreated wires the rows and paints the tags.
 * A click stores the new mode, repaints the tags, reports the mode through listener and closes the
 * dialog. onStart docks the window to the bottom of the screen at full width.
 */
package com.hikvision.hikconnect.add.manual.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import com.elvoro.iVMS.base.constant.DeviceConstant.REG_MODE_TYPE_ENUM
import com.videogo.app.BaseDialog
import com.videogo.app.BasePresenter

import unnamed.RegModeSelectorView
import com.hikvision.hikconnect.R

class AddTypeChooseFragmentDialog : BaseDialog<BasePresenter>(), View.OnClickListener {

    var listener : RegModeSelectorView? = null
    /**
     * Starts at DDNS, so with no preset the DDNS tag is the one shown as selected. Set it before
     * the view is created for another choice to show.
     */
    var regMode : REG_MODE_TYPE_ENUM? = REG_MODE_TYPE_ENUM.DDNS

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.BottomDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The no-title feature must be requested before the dialog's content is set, so it is done
        // here ahead of inflation.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.add_device_home_type_choose, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<LinearLayout>(R.id.hik_domain_layout).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.type_ip_domain_layout).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.reg_type_pryonix_layout).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.reg_type_cancel).setOnClickListener(this)
        refreshRegModeTags()
    }

    /**
     * Exactly one tag is selected when regMode is one of the three modes; a null regMode leaves
     * all three cleared.
     */
    private fun refreshRegModeTags() {
        val hiddnsTag = requireView().findViewById<ImageView>(R.id.reg_type_hiddns_tag)
        hiddnsTag.isSelected = regMode == REG_MODE_TYPE_ENUM.DDNS

        val ipDomainTag = requireView().findViewById<ImageView>(R.id.reg_type_ipdomain_tag)
        ipDomainTag.isSelected = regMode == REG_MODE_TYPE_ENUM.IP_DOMAIN

        val pryonixTag = requireView().findViewById<ImageView>(R.id.reg_type_pryonix_tag)
        pryonixTag.isSelected = regMode == REG_MODE_TYPE_ENUM.PRYNOX
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.hik_domain_layout -> regMode = REG_MODE_TYPE_ENUM.DDNS

            R.id.type_ip_domain_layout -> regMode = REG_MODE_TYPE_ENUM.IP_DOMAIN

            R.id.reg_type_pryonix_layout -> regMode = REG_MODE_TYPE_ENUM.PRYNOX

            R.id.reg_type_cancel -> dismissAllowingStateLoss()
        }
        refreshRegModeTags()

        // With no listener set, the choice is kept only in regMode.
        listener?.setRegMode(regMode)
        dismissAllowingStateLoss()
    }


    companion object {}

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
