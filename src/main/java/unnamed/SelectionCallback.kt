/*
 * As a fun interface it accepts a lambda taking the selected position, and the empty companion
 * allows companion extensions.
 */
package unnamed

fun interface SelectionCallback {
    fun onSelected(position: Int)

    companion object
}
