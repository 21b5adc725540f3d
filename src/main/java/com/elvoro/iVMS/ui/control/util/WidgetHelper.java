/*
 * Static helpers that build a delete-confirmation dialog and show short toasts for error codes or
 * plain text. The error helpers all end in showErrorToast and the text helpers in showToast. Both
 * return silently on a null context and make the toast with the application context.
 */
package com.elvoro.iVMS.ui.control.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.hikvision.hikconnect.R;

import unnamed.AppErrorManager;

/**
 * Dialogs and toasts shared by the local-device screens.
 */
public class WidgetHelper {

    /**
     * Private constructor: the class holds only static members.
     */
    private WidgetHelper() {
    }

    public interface OnDeleteListener {
        void onDelete(long deviceId);
    }

    /**
     * Asks whether to delete the device; confirming hands its id to the listener.
     */
    public static Dialog createDeleteDialog(final OnDeleteListener listener, Context context, final long deviceId) {
        // The dialog is created but not shown; the caller shows it. Cancel has no listener, so it
        // only dismisses the dialog.
        return new AlertDialog.Builder(context)
                .setMessage(R.string.kConfirmDeleteDevice)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With a null listener, the confirm button only closes the dialog.
                        if (listener != null) {
                            listener.onDelete(deviceId);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    /** Shows the message of an error code followed by the code, e.g. "Connection failed (96)". */
    public static void showErrorToast(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String message = AppErrorManager.getInstance().getErrorMessage(errorCode);
        Toast.makeText(context.getApplicationContext(), message + " (" + errorCode + ")", Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as showErrorToast.
     */
    public static void showError(Context context, int errorCode) {
        showErrorToast(context, errorCode);
    }

    /**
     * Same as showErrorToast.
     */
    public static void showErrorMessage(Context context, int errorCode) {
        showErrorToast(context, errorCode);
    }

    public static void showToast(Context context, String message) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as showToast.
     */
    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }
}
