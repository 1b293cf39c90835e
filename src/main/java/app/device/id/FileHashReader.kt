/*
 * Hashes one file through FileHasher in chunks of readBufferSize bytes and pairs the hash with the
 * file's name. Depending on rethrowOnError, a failure either propagates to the caller or becomes
 * null.
 */
package app.device.id

import java.io.File

internal class FileHashReader(
    private val file: File,
    private val readBufferSize: Int,
    private val rethrowOnError: Boolean
) {
    suspend fun read(): Pair<String, ByteArray>? = try {
        // The result pairs the file's name, not its path, with its hash.
        file.name to FileHasher.hashFile(file, readBufferSize)
    } catch (t: Throwable) {
        // Rethrows only when asked; otherwise any failure becomes a null result.
        if (rethrowOnError) {
            throw t
        } else {
            null
        }
    }
}
