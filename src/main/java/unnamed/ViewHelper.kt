package unnamed

import android.content.Context
import android.widget.Toast

/**
 * The view side shared by the base screens: holds the presenter, shows the wait dialog with an optional
 * message, and toasts errors and messages.
 */
class ViewHelper<T>(private val context: Context) {

    var presenter: T? = null

    private var loadingDialog: LoadingDialog? = null

    fun showMessage(message: String?) {
        val dialog = loadingDialog ?: LoadingDialog(context).also {
            it.setCancelable(false)
            loadingDialog = it
        }
        dialog.setLoadingText(message)
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    fun hideLoading() {
        val dialog = loadingDialog ?: return
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    fun showError(message: String?) {
        if (!message.isNullOrEmpty()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    fun showToast(messageId: Int) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show()
    }

    /**
     * The screen is closing: the dialog goes and the presenter ends its subscriptions.
     */
    fun close() {
        hideLoading()
        (presenter as? BaseContract.Presenter)?.unsubscribeAll()
    }
}
