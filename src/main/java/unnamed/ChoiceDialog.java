/*
 * Shows an AlertDialog that lists the given strings; a tap closes it and reports the tapped
 * position to an optional listener.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * A dialog that lists choices; picking one closes it and tells the listener its position.
 */
public final class ChoiceDialog {
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private ChoiceDialog() {
    }

    public static AlertDialog show(Activity activity, String[] items, final OnItemSelectedListener listener) {
        return new AlertDialog.Builder(activity)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes before the listener runs. which is the index into
                        // items. With a null listener a tap only closes the dialog.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onItemSelected(which);
                        }
                    }
                })
                .show();
    }
}
