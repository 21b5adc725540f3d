/*
 * Receives notices that a talk started or failed, with the error code for a failure.
 */
package unnamed

interface VoiceTalkListener {
    fun onTalkFailed(errorCode: Int)
    fun onTalkStarted()
}
