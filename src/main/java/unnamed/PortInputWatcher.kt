/*
 * Keeps an EditText's port number within 1..65535 by saving the text before each change and
 * restoring it when the new number falls outside that range. When skipNextChange is false, the
 * next afterTextChanged skips the check so the restoring setText is not checked again.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.videogo.util.LogUtil

class PortInputWatcher(private val editText: EditText) :
    TextWatcher {
    private var skipNextChange = true
    private var previousText: String? = null

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        previousText = s.toString()
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable) {
        if (!skipNextChange) {
            skipNextChange = true
            return
        }
        try {
            // Non-numeric text, an empty field included, throws here; the exception is logged and
            // the text left as typed.
            val value = s.toString().toInt()
            // Ports outside 1..65535 restore the previous text
            if (value > 65535 || value <= 0) {
                // For example, "6553" followed by typing 6 gives 65536, so "6553" is restored.
                skipNextChange = false
                editText.setText(previousText)
                editText.setSelection(editText.length())
            }
        } catch (e: Exception) {
            LogUtil.errorLog("IPDomainPortTextWatcher", e.message)
        }
    }
}
