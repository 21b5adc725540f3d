/*
 * Accepts a count string only if it parses as an integer from 1 to 10; for example "3" passes,
 * while "0", "11" or "x" fail.
 */
package unnamed

object ValidationHelper {
    @JvmStatic
    fun isValidCount(count: String): Boolean {
        if (count.isNotBlank()) {
            val countValue = count.toIntOrNull() ?: return false
            if (countValue > 0 && countValue <= 10) {
                return true
            }
        }
        return false
    }
}
