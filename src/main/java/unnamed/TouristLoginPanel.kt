package unnamed

import android.view.View
import android.widget.Button
import android.widget.TextView

import com.hikvision.hikconnect.localmgt.main.groups.Group

class TouristLoginPanel(
    private var loginButton: Button,
    private var touristLoginButton: Button,
    private var touristLoginTips: TextView
) : Group() {

    /**
     * Applies one visibility value to all three controls at once.
     */
    fun setButtonsVisibility(visibility: Int) {
        loginButton.setVisibility(visibility)
        touristLoginButton.setVisibility(visibility)
        touristLoginTips.setVisibility(visibility)
    }

    fun updateTouristVisibility(userType: Int) {
        // Only userType 4 shows the tourist button and tips; any other value hides them with GONE.
        // The login button is made visible either way.
        val visibility = if (userType == 4) View.VISIBLE else View.GONE
        touristLoginButton.setVisibility(visibility)
        touristLoginTips.setVisibility(visibility)
        loginButton.setVisibility(View.VISIBLE)
    }
}
