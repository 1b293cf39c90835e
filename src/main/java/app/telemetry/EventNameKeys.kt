package app.telemetry

import java.nio.charset.StandardCharsets

/** The tags of the SDK's event jobs, kept as their UTF-8 bytes. */
internal object EventNameKeys {
    /** The job that sends a location the app reports (LocationChangesListener). */
    val encodedNameK: String = String(byteArrayOf(108, 111, 99, 97, 116, 105, 111, 110, 95, 99, 104, 97, 110, 103, 101, 100), StandardCharsets.UTF_8)
}
