/*
 * Toggles the activity's password field between masked (checked) and plain (unchecked), then puts
 * the cursor after the last character so typing resumes at the end.
 */
package com.hikvision.hikconnect.add.wificonfig

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.CompoundButton
import com.elvoro.iVMS.ui.component.ClearEditText
import com.hikvision.hikconnect.R

internal class PasswordToggleListener(private val activity: AutoWifiNetConfigActivity) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        activity.findViewById<ClearEditText>(R.id.edtPassword).transformationMethod =
            if (isChecked) (PasswordTransformationMethod.getInstance()) else (HideReturnsTransformationMethod.getInstance())
        activity.findViewById<ClearEditText>(R.id.edtPassword)
            .setSelection(activity.findViewById<ClearEditText>(R.id.edtPassword).text.toString().length)
    }
}
