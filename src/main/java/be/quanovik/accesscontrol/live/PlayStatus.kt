/*
 * Names the states a live stream can be in.
 */
package be.quanovik.accesscontrol.live

enum class PlayStatus {
    STOP,

    LOADING,

    PLAYING,

    ENCRYPT,

    LOAD_FAIL,

    OFFLINE
}
