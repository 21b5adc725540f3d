package com.hikvision.hikconnect.add.manual.fragment

import android.text.Editable
import android.text.TextWatcher
import com.elvoro.iVMS.ui.component.ClearEditText
import unnamed.R
import java.util.regex.Pattern

class SerialNumberWatcher(private val fragment: PyronixDomainFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // do nothing
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // do nothing
    }

    /**
     * Non-alphanumeric characters are removed; setText fires this watcher again, which then finds
     * the text empty or fully alphanumeric. For example, "AB1-" becomes "AB1".
     */
    override fun afterTextChanged(s: Editable?) {
        val text = s.toString()
        if (text.isNotEmpty() && !Pattern.compile("^[A-Za-z0-9]+$").matcher(text).matches()) {
            val otherText = text.replace(Regex("[^A-Za-z0-9]"), "")
            val editText = fragment.requireView().findViewById<ClearEditText>(R.id.deviceedit_serno_editview)
            editText.setText(otherText)
            // Puts the cursor back at the end, since setText moves it.
            editText.setSelection(editText.text.toString().length)
        }
    }

}
