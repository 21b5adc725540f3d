package unnamed

import java.io.File
import java.text.SimpleDateFormat

/**
 * Both paths are computed once, on first use of this object.
 */
object AppLogger {
    // Java callers reach the object under this name as well as INSTANCE.
    @JvmField
    val instance: AppLogger = this

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd-HH:mm:ss")
    private val logDir: String
    private val logFile: String

    init {
        val localInfo = LocalInfo.getInstance()
        logDir = localInfo.getCachePath() + File.separator + "log"
        logFile = logDir + File.separator + "Log.txt"
    }
}
