package com.elvoro.iVMS.ui.control.devices;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.hikvision.hikconnect.R;

/**
 * The dialog shown when the local device answers that it is not activated (error 250): its confirm
 * button opens ActivateDeviceActivity for a result with request code 1.
 */
public final class ActivateDeviceDialogBuilder {

    private ActivateDeviceDialogBuilder() {
    }

    public static AlertDialog build(final Activity activity) {
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.kNotActivate)
                .setMessage(R.string.kNotActivateTip)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.kActivate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivityForResult(new Intent(activity, ActivateDeviceActivity.class), 1);
                    }
                })
                .create();
    }
}
