package unnamed

import com.videogo.pre.http.bean.device.transmission.GetBeelVoiceResp

/**
 * View shows voices, an empty state, and paired onVoicesLoadFailed and onVolumeSaved callbacks.
 */
interface VoiceContract {
    interface View2 : BaseContract.View2<BaseContract.Presenter> {
        fun showVoices(beelVoiceRespList: List<GetBeelVoiceResp>)
        fun onVoicesLoadFailed()
        fun onVolumeSaved()
        fun showEmpty()
    }

    interface Presenter : BaseContract.Presenter {
    }
}
