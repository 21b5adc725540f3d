/*
 * Presenter that only holds the call-settings view and adds no behaviour of its own.
 */
package be.quanovik.accesscontrol.setting.call

import com.videogo.app.BasePresenter
import unnamed.CallParamsContract

class SettingsCallPresenter(val view: CallParamsContract.View2)
    : BasePresenter(), CallParamsContract.Presenter {
}
