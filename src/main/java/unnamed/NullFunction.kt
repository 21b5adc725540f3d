package unnamed

/**
 * The argument is ignored; the single shared instance always yields null.
 */
object NullFunction : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return null
    } // This lambda always returns null
}
