package unnamed

/**
 * Extends the playback view with onStart5 and an index change callback.
 */
interface ChannelContract {
    interface View2 : PlaybackContract.View2 {
        fun onStart5()
        fun onIndexChanged(androverRefresh: Int)
    }

    interface Presenter : BaseContract.Presenter
}
