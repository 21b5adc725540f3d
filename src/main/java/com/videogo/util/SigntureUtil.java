package com.videogo.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/** Hash of the certificate a package is signed with. */
public class SigntureUtil {

    /** hashCode of the first signature of packageName, 0 when it cannot be read. */
    public static int getSignatureHash(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures != null && signatures.length > 0) {
                return signatures[0].hashCode();
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.d("SigntureUtil", "package not found: " + packageName);
        }
        return 0;
    }
}
