/*
 * Bundles the two buttons and the tips text view into a Group, adding no behavior.
 */
package unnamed

import android.widget.Button
import android.widget.TextView

import com.hikvision.hikconnect.localmgt.main.groups.Group

class BecomeOfficialPanel(
    var quitVisitorButton: Button,
    var becomeOfficialButton: Button,
    var becomeOfficialTips: TextView
) : Group()
