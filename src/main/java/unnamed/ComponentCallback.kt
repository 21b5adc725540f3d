package unnamed

/**
 * Common type of the callbacks that live-play components hand to their hosts and presenters.
 */
interface ComponentCallback
