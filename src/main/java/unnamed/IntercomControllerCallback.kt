/*
 * Events that an intercom controller forwards to its listeners: transaction, talking, stop and
 * connection changes.
 */
package unnamed

interface IntercomControllerCallback : ComponentCallback {
  fun obtainTransaction()
  fun notifyTalking()
  fun notifyStopped()
  fun notifyConnected()
  fun notifyDisconnected()
}
