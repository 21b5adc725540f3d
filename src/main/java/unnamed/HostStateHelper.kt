package unnamed

/**
 * What the current account may do, from its quick-add mode (CallModeUtil): 4 is the tourist mode,
 * in which sharing and alarm host operations are not offered.
 */
object HostStateHelper {

    @JvmStatic
    fun getMode(): Int = CallModeUtil.getQuickAddMode()

    @JvmStatic
    fun getHostType(): Int = getMode()

    @JvmStatic
    fun isOperationAllowed(): Boolean = getMode() != 4

    /** The wish list is shown when the server enabled its layout. */
    @JvmStatic
    fun isWishAvailable(): Boolean = AppConfig.WISH_LAYOUT_ENABLED.get() == true
}
