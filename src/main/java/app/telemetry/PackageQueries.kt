package app.telemetry

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** What the app-active event reads about the device. */
internal object PackageQueries {
    /** The device's local time with its UTC offset, e.g. 2024-05-01T10:00:00.000+0200. */
    fun localTime(): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(Date())
}
