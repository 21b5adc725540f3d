/*
 * Holds one mutable integer count, exposed to Java as a plain field.
 */
package unnamed

class CountHolder(@JvmField var count: Int)
