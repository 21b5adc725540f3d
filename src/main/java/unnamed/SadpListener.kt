package unnamed

/**
 * Told of each device the SADP search finds on the local network: its content and the bytes that follow
 * it in the SADP answer.
 */
interface SadpListener {
    fun onDeviceFound(content: String, b: Byte, b1: Byte, b2: Byte, b3: Byte)
}
