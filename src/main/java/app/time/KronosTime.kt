/*
 * Holds a POSIX time in milliseconds and the optional time since the last NTP sync, with value
 * equality over both fields. A null sync time hashes as 0 and equals only another null.
 */
package app.time

class KronosTime(val posixTimeMs: Long, private val timeSinceLastNtpSyncMs: Long?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KronosTime) return false

        return posixTimeMs == other.posixTimeMs && timeSinceLastNtpSyncMs == other.timeSinceLastNtpSyncMs
    }

    override fun hashCode(): Int {
        var result = posixTimeMs.hashCode()
        result = 31 * result + (timeSinceLastNtpSyncMs?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "KronosTime(posixTimeMs=$posixTimeMs, timeSinceLastNtpSyncMs=$timeSinceLastNtpSyncMs)"
    }
}
