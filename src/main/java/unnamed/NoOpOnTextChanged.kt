package unnamed

/**
 * Text and offsets are never read; a null sequence is accepted.
 */
object NoOpOnTextChanged : (CharSequence?, Int, Int, Int) -> Unit {
    override fun invoke(s: CharSequence?, start: Int, before: Int, count: Int) {
        // This lambda does nothing
    }
}
