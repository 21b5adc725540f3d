/*
 * Holds the serial number field for adding a device by its DDNS domain, plus a row for switching
 * the registration mode. The field accepts at most nine characters and, through
 * SerialNumberWatcher, only uppercase letters and digits. A tap on the mode row calls
 * listener.onModeChanged so the host can offer another mode.
 */
package com.hikvision.hikconnect.add.manual.fragment

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.elvoro.iVMS.ui.component.ClearEditText
import com.videogo.app.BaseFragment
import com.videogo.app.BasePresenter

import java.util.regex.Pattern

import unnamed.RegModeSelectorView
import com.hikvision.hikconnect.R

class HikDomainFragment : BaseFragment<BasePresenter>(), View.OnClickListener {

    var listener: RegModeSelectorView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.add_device_home_hik_domain, container, false)
    }

    /** Drops the last typed character when the text is not only uppercase letters and digits. */
    private class SerialNumberWatcher(private val fragment: HikDomainFragment) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val str = s.toString()
            if (str.isNotEmpty()) {
                // The pattern is checked against the whole text, not just the new character, yet
                // only the last character is removed. The setText below fires this watcher again,
                // so removal repeats until the text matches or is empty. For example, "AB1c"
                // becomes "AB1", while "ab" becomes "a" and then "".
                val p = Pattern.compile("^[A-Z0-9]+$")
                val m = p.matcher(str)
                if (!m.matches()) {
                    val newStr = str.substring(0, str.length - 1)
                    fragment.requireView().findViewById<ClearEditText>(R.id.deviceedit_serno_editview).setText(newStr)
                    // Puts the cursor back at the end, since setText would otherwise leave it at
                    // the start.
                    fragment.requireView().findViewById<ClearEditText>(R.id.deviceedit_serno_editview)
                        .setSelection(fragment.requireView().findViewById<ClearEditText>(R.id.deviceedit_serno_editview).text.toString().length)
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ClearEditText>(R.id.deviceedit_serno_editview).hint = ""
        // The filter cuts longer input to nine characters before the watcher sees it.
        requireView().findViewById<ClearEditText>(R.id.deviceedit_serno_editview).filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(9))
        requireView().findViewById<ClearEditText>(R.id.deviceedit_serno_editview).addTextChangedListener(
            SerialNumberWatcher(
                this
            )
        )
        requireView().findViewById<LinearLayout>(R.id.deviceedit_deviceregtype_layout).setOnClickListener(this)
    }

    companion object {}

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.deviceedit_deviceregtype_layout -> listener?.apply { onModeChanged() }
            else -> {

            }
        }
    }

}
