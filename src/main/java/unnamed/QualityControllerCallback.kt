/*
 * Listener events that a quality controller sends when a quality change succeeds or fails.
 */
package unnamed

interface QualityControllerCallback : ComponentCallback {
  fun notifyQualitySet()
  fun notifyQualityFailed()
}
