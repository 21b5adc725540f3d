/*
 * Builds an add-device form: it inflates the layout, attaches a PyronixDomainPresenter and
 * pre-fills a generated device name. It also limits the serial field to eight plain-text
 * characters, which SerialNumberWatcher cleans. Taps on the reg-type row are forwarded to
 * regModeSelectorView when one is set.
 */
package com.hikvision.hikconnect.add.manual.fragment

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import butterknife.ButterKnife
import com.elvoro.iVMS.ui.component.ClearEditText
import com.videogo.app.BaseFragment
import unnamed.PyronixDomainContract
import unnamed.R
import unnamed.RegModeSelectorView

class PyronixDomainFragment : BaseFragment<PyronixDomainPresenter>(), View.OnClickListener, PyronixDomainContract.LocalSearchView<PyronixDomainPresenter> {

    companion object {}

    @JvmField
    var regModeSelectorView: RegModeSelectorView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.add_device_home_pyronix_domain, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
        // The presenter must be set before the name is generated below. If presenter() is null,
        // the name becomes null and setText(null) leaves the field empty.
        setPresenter(PyronixDomainPresenter(this))
        view.findViewById<ClearEditText>(R.id.deviceedit_devicename_editview).hint = getString(R.string.pyro_adddevice_two_hint)
        val name = if (presenter() != null) PyronixDomainPresenter.generateDeviceName(getString(R.string.new_device)) else null
        view.findViewById<ClearEditText>(R.id.deviceedit_devicename_editview).setText(name)
        view.findViewById<ClearEditText>(R.id.deviceedit_serno_editview).hint = getString(R.string.pyronix_hint)
        view.findViewById<ClearEditText>(R.id.deviceedit_serno_editview).inputType = InputType.TYPE_CLASS_TEXT
        // Assigning this array replaces any filters set in the layout. Input is capped at 8
        // characters, and the watcher then strips non-alphanumerics.
        view.findViewById<ClearEditText>(R.id.deviceedit_serno_editview).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(8))
        view.findViewById<ClearEditText>(R.id.deviceedit_serno_editview).addTextChangedListener(SerialNumberWatcher(this))
        view.findViewById<LinearLayout>(R.id.deviceedit_deviceregtype_layout).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.deviceedit_deviceregtype_layout -> regModeSelectorView?.onModeChanged()
            else -> {
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
