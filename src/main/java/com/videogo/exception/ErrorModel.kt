/*
 * Maps numeric error codes to Android string resources, with a lookup that turns any code into
 * display text.
 */
package com.videogo.exception

import android.content.Context
import android.text.TextUtils
import com.hikvision.hikconnect.R

enum class ErrorModel constructor(private var errorCode: Int, private var errorDesc: Int) {
    ERROR_WEB_SERVER_EXCEPTION(99999, R.string.server_exception),

    ERROR_WEB_DEVICE_NOTEXIT(102000, R.string.device_not_exit),
    ERROR_WEB_DIVICE_NOT_ONLINE(102003, R.string.kErrorP2PDeviceNotOnline);

    /**
     * Only the three-argument constructor sets this, and none of the listed constants uses it.
     */
    private var ext: String? = null

    constructor(errorCode: Int, errorDesc: Int, ext: String?) : this(errorCode, errorDesc) {
        this.ext = ext
    }

    fun getErrorDesc(context: Context, errorCode: Int): String {
        return getErrorDesc(context, errorCode, null)
    }

    /**
     * Scans every constant and ignores the receiver. A matching code sets the text, and the loop
     * stops early only when ext is non-empty and equals that constant's ext. With no match the
     * result is the unknow_error text plus the code, so 12345 yields that text followed by
     * "(12345)".
     */
    fun getErrorDesc(context: Context, errorCode: Int, ext: String?): String {
        val errItems = values()
        var errorDesc = context.resources.getString(R.string.unknow_error) + "(" + errorCode + ")"
        for (errItem in errItems) {
            if (errItem.errorCode == errorCode) {
                errorDesc = context.resources.getString(errItem.errorDesc)
                if (!TextUtils.isEmpty(ext)) {
                    if (errItem.ext == ext) {
                        errorDesc = context.resources.getString(errItem.errorDesc)
                        break
                    }
                }
            }
        }
        return errorDesc
    }
}
