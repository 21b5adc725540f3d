package unnamed

/**
 * A component that a page attaches for one orientation, bound to that page and told its mode.
 */
interface ComponentPage {
    fun bindPage(page: LivePlayPage)

    fun setLandscapeMode(landscape: Boolean)
}
