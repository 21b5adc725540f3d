package unnamed

/**
 * Single shared instance; text and offsets are ignored, so null is fine.
 */
object NoOpBeforeTextChanged : (CharSequence?, Int, Int, Int) -> Unit {
    override fun invoke(s: CharSequence?, start: Int, before: Int, count: Int) {
        // This lambda does nothing
    }
}
