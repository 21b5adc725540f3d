package unnamed

/**
 * Single shared default for a four-argument callback; all arguments are ignored.
 */
object NoOpBooleanCallback : (Boolean, Any?, Any?, Any?) -> Unit {
    override fun invoke(p1: Boolean, p2: Any?, p3: Any?, p4: Any?) {
        // This lambda does nothing
    }
}
