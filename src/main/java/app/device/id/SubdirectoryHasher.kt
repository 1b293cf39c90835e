/*
 * Captures one directory with all the hashing settings, so FileHasher.hashDirectoryEntry can be
 * called for it later, one level deeper than its parent. The ignore and request sets, the depth
 * limit, the buffer size, the per-directory byte cap and the error mode travel unchanged. Nested
 * levels therefore follow the caller's rules.
 */
package app.device.id

import java.io.File

internal class SubdirectoryHasher(
    private val directory: File,
    private val ignoredFileKeys: Set<String>,
    private val requestedFileKeys: Set<String>,
    private val currentDepth: Int,
    private val maxDepth: Int,
    private val readBufferSize: Int,
    private val maxTotalBytesPerDirectory: Long?,
    private val returnNullOnError: Boolean
) {
    /**
     * Passes every setting through unchanged except currentDepth, which grows by one, so depth 2
     * is passed on as 3.
     */
    suspend operator fun invoke(): Any? = FileHasher.hashDirectoryEntry(
        directory = directory,
        ignoredFileKeys = ignoredFileKeys,
        requestedFileKeys = requestedFileKeys,
        currentDepth = currentDepth + 1,
        maxDepth = maxDepth,
        readBufferSize = readBufferSize,
        maxTotalBytesPerDirectory = maxTotalBytesPerDirectory,
        returnNullOnError = returnNullOnError
    )
}
