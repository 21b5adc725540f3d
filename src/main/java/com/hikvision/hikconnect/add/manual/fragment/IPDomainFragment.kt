package com.hikvision.hikconnect.add.manual.fragment

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.elvoro.iVMS.entity.LocalDevice
import com.elvoro.iVMS.ui.component.ClearEditText
import com.elvoro.iVMS.ui.control.util.WidgetHelper
import com.videogo.app.BaseFragment
import unnamed.LocalDeviceHolder
import unnamed.PortSettingContract
import unnamed.R
import unnamed.RegModeSelectorView

/**
 * Form of a device reached by IP address or domain: name, registration mode, address, port, user
 * name and password. The host activity reads the fields when it saves; in its read-only state
 * (item count 2) the fields cannot be edited.
 */
class IPDomainFragment : BaseFragment<IPDomainPresenter>(), View.OnClickListener,
    PortSettingContract.PortSettingView<IPDomainPresenter> {

    var stateController: RegModeSelectorView? = null

    /** The device being added or edited, shared through LocalDeviceHolder. */
    var localDevice: LocalDevice? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.add_device_home_ip_domain, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPresenter(IPDomainPresenter(this))
        localDevice = LocalDeviceHolder.localDevice
        val device = localDevice
        val nameEdit = view.findViewById<ClearEditText>(R.id.deviceedit_devicename_editview)
        // A new device starts with the first unused "new device" name.
        nameEdit.setText(if (device?.getName().isNullOrEmpty()) IPDomainPresenter.generateDeviceName(getString(R.string.new_device)) else device!!.getName())
        nameEdit.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(32))
        view.findViewById<TextView>(R.id.deviceedit_deviceregtype_textview).text = device?.getRegMode()?.modeStr
        view.findViewById<ClearEditText>(R.id.deviceedit_ipdomain_address_editview).setText(device?.getAddress())
        view.findViewById<ClearEditText>(R.id.deviceedit_ipdomain_port_editview)
            .setText(if (device != null && device.getPort() > 0) device.getPort().toString() else DEFAULT_PORT.toString())
        view.findViewById<ClearEditText>(R.id.deviceedit_username_editview)
            .setText(if (device?.getUserName().isNullOrEmpty()) DEFAULT_USER_NAME else device!!.getUserName())
        view.findViewById<ClearEditText>(R.id.deviceedit_password_editview).setText(device?.getPassword())
        view.findViewById<LinearLayout>(R.id.deviceedit_deviceregtype_layout).setOnClickListener(this)
        refreshViewState()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.deviceedit_deviceregtype_layout -> stateController?.onModeChanged()
        }
    }

    /**
     * Fields are editable in the activity's editing state (1) and read-only in its display state.
     */
    fun refreshViewState() {
        val root = view ?: return
        val editable = stateController?.getItemCount() != 2
        for (id in intArrayOf(R.id.deviceedit_devicename_editview, R.id.deviceedit_ipdomain_address_editview,
                R.id.deviceedit_ipdomain_port_editview, R.id.deviceedit_username_editview, R.id.deviceedit_password_editview)) {
            root.findViewById<View>(id).isEnabled = editable
        }
        root.findViewById<View>(R.id.deviceedit_deviceregtype_layout).isEnabled = editable
    }

    override fun showDeviceState(deviceState: Int) {
        showToast(if (deviceState == 1) R.string.device_online else R.string.device_offline)
    }

    override fun refreshList() {
        refreshViewState()
    }

    override fun onBack() {
        activity?.finish()
    }

    /** The device is not in the current DDNS area: the save is tried again. */
    override fun onRetry() {
        localDevice?.let { presenter()?.saveDevice(false, it) }
    }

    override fun showSwitchState(show: Boolean) {
        view?.findViewById<View>(R.id.check_device_info_layout)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** After a save the activity shows the device read-only, with the same action. */
    override fun onSaveSuccess() {
        stateController?.let { it.setPortRange(2, it.getSelectedIndex()) }
    }

    override fun showErrorMessage(resId: Int) {
        WidgetHelper.showErrorToast(context, resId)
    }

    companion object {
        private const val DEFAULT_PORT = 8000
        private const val DEFAULT_USER_NAME = "admin"
    }
}
