package unnamed

import android.text.Editable

/**
 * The editable is never read or modified; null is accepted.
 */
object NoOpAfterTextChanged : (Editable?) -> Unit {
    override fun invoke(editable: Editable?) {
        // This lambda does nothing
    }
}
