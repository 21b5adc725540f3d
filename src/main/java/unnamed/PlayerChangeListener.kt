/*
 * Hears player changes; add and remove hooks do nothing by default.
 */
package unnamed

interface PlayerChangeListener<in T: LivePlayerPresenter> {
    fun onPlayerChanged(before: T?, current: T?)
    fun onPlayerAdded(newPlayer: T) {}
    fun onPlayerRemoved(deadPlayer: T) {}
}
