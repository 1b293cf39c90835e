/*
 * SHA-256 always gives 32 bytes; each goes through ByteToHexFormatter and the pieces are joined
 * with no separator.
 */
package app.device.id

import java.security.MessageDigest

/**
 * Turns a device identifier into the hashed part of the mobile UID: SHA-256, lowercase hex.
 */
object FailureCodes {
    @JvmStatic
    fun hash(value: String): String =
        MessageDigest.getInstance("SHA-256").digest(value.toByteArray()).joinToString("", transform = ByteToHexFormatter)
}
