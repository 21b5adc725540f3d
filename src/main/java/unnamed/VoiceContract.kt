package unnamed

import com.videogo.pre.http.bean.device.transmission.GetBeelVoiceResp

/**
 * View shows voices, an empty state, and paired onStart4 and onStop4 callbacks.
 */
interface VoiceContract {
    interface View2 : BaseContract.View2<BaseContract.Presenter> {
        fun showVoices(beelVoiceRespList: List<GetBeelVoiceResp>)
        fun onStart4()
        fun onStop4()
        fun showEmpty()
    }

    interface Presenter : BaseContract.Presenter {
    }
}
