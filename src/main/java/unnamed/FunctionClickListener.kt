package unnamed

import android.view.View

/**
 * Click listener that runs a function with the clicked view.
 */
class FunctionClickListener(private val function: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        function(v)
    }
}
