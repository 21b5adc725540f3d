/*
 * Handles the confirm button of the exit prompt from confirmExit. It always finishes the activity,
 * and for SADP launches it first sets result -1 (RESULT_OK) with device_add_status 1, whereas a
 * completed save reports 0.
 */
package com.hikvision.hikconnect.devicemgt.add;

import android.content.DialogInterface;
import android.content.Intent;

final class ExitConfirmListener
    implements DialogInterface.OnClickListener
{

    ExitConfirmListener(AddDeiceHomeActivity addDeiceHomeActivity)
    {
        ptapActivity = addDeiceHomeActivity;
    }

    @Override
	public final void onClick(DialogInterface dialog, int which)
    {
        if (ptapActivity.fromSadp)
        {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("device_add_status", 1);
            ptapActivity.setResult(-1, resultIntent);
            ptapActivity.finish();
        }
        else
        {
            ptapActivity.finish();
        }
    }

    private final AddDeiceHomeActivity ptapActivity;
}
