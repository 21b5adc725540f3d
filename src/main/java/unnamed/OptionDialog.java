/*
 * Builds and shows a plain list dialog from an array of labels. It reports the tapped label's
 * index, counted from 0 in array order, to an optional listener once the dialog is closed.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * A list of options; the index of the one chosen is handed to the listener and the list closes.
 */
public final class OptionDialog {

    private OptionDialog() {
    }

    public static AlertDialog show(Context context, String[] options, final OnOptionSelectedListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismiss comes before the callback, so a listener that opens another
                        // dialog does so after this one is closing. With a null listener the tap
                        // only closes the list.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onOptionSelected(which);
                        }
                    }
                })
                .create();
        dialog.show();
        // Returned already shown, so the caller can still dismiss it without a tap.
        return dialog;
    }

    public interface OnOptionSelectedListener {
        void onOptionSelected(int index);
    }
}
