/*
 * Turns stored settings and login state into integer mode flags that the other helpers here
 * compare. getCallMode yields 1, 2, 4 or 8, and getQuickAddMode yields 1, 2 or 4.
 */
package unnamed

import android.text.TextUtils
import com.videogo.data.variable.CommonVariables

object CallModeUtil {

    // Maps the stored call mode setting to a call mode flag.
    fun getCallMode(): Int {
        val callMode = AppConfig.callMode.getValue()
        // Stored 2 maps to 2, stored 1 to 8 and stored 3 to 4, each only with a logged-in session.
        // Stored 0, null, any other value or a logged-out session gives 1, so stored 1 while
        // logged out returns 1.
        if (callMode != null && callMode == 2) {
            if (LocalInfo.hasLoggedInSession()) return 2
        }
        if (callMode != null && callMode == 1) {
            if (LocalInfo.hasLoggedInSession()) return 8
        }
        if (callMode != null && callMode == 0) return 1

        if (LocalInfo.hasLoggedInSession() && callMode != null && callMode == 3) return 4
        return 1
    }

    fun isMode8(): Boolean {
        return getCallMode() == 8
    }

    fun isCallEnabled(): Boolean {
        return getCallMode() != 1
    }

    fun isMode4or8(): Boolean {
        val callMode = getCallMode()
        return callMode == 8 || callMode == 4
    }

    /**
     * With quick add on, the result is 2 unless tourists are supported and quickAddValue is empty,
     * which gives 4. With quick add off, tourist support gives 4, otherwise 1. Both flags must be
     * non-null or the !! throws.
     */
    fun getQuickAddMode(): Int {
        val supportQuickAdd = AppConfig.supportQuickAdd.getValue()
        val supportTourist = CommonVariables.supportTourist.getValue()!!
        val quickAddValue = AppConfig.quickAddValue.getValue()
        if (supportQuickAdd!!) {
            if (supportTourist) {
                return if (!TextUtils.isEmpty(quickAddValue)) 2 else 4
            }
            return 2
        }
        if (supportTourist) return 4
        return 1
    }

    fun isLoggedIn(): Boolean {
        return LocalInfo.hasLoggedInSession()
    }

    /** Visitor (tourist) adding is call mode 4; every other mode adds as the logged-in user. */
    fun isLogin(): Boolean {
        return getCallMode() != 4
    }
}
