/*
 * Groups the logout and quit buttons into a Group with no added behavior.
 */
package unnamed

import android.widget.Button

import com.hikvision.hikconnect.localmgt.main.groups.Group

class LogoutQuitPanel(
    var logoutButton: Button,
    var quitButton: Button
) : Group()
