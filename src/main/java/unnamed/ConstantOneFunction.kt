package unnamed

/**
 * Both arguments are ignored, including null; the result never varies.
 */
object ConstantOneFunction : (Any?, Any?) -> Int {
    override fun invoke(p1: Any?, p2: Any?): Int {
        return 1
    } // This lambda always returns 1
}
