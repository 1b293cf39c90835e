package app.device.id

import android.os.Build
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.file.Files
import java.security.MessageDigest
import java.text.Normalizer
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * Hashes files and directory trees with SHA-256. Directory entries are read in sorted order, so
 * the result does not depend on the order the file system lists them in.
 */
object FileHasher {
    /**
     * Each tag letter is followed by a zero byte. A file entry and a directory entry with the same
     * name therefore feed different bytes into the digest.
     */
    val filePrefix = byteArrayOf('F'.code.toByte(), 0x00)
    private val dirPrefix = byteArrayOf('D'.code.toByte(), 0x00)
    /**
     * Ends a name, so the name bytes cannot run into whatever is hashed after it.
     */
    val separator = byteArrayOf(0x00)

    /**
     * Recursively hash the directory at [file].
     *
     * Directory entries are processed sorted.
     * @param visited A set of canonical paths already hashed; a path found here is skipped.
     * @param excluded Canonical paths of the directories above [file]; meeting one of them again means a cycle.
     * @param depth The current recursion depth.
     * @param maxDepth The maximum allowed recursion depth.
     * @param bufferSize The size of the buffer for file reading operations.
     * @param maxFileSize Optional file size limit.
     * @param failOnError If true, failures are thrown; otherwise an empty hash is returned.
     */
    suspend fun hashDirectoryEntry(
        file: File,
        visited: MutableSet<String>,
        excluded: Set<String>,
        depth: Int,
        maxDepth: Int,
        bufferSize: Int,
        maxFileSize: Long?,
        failOnError: Boolean,
    ): ByteArray = hashDirectory(file, visited, excluded, depth, maxDepth, bufferSize, maxFileSize, failOnError)

    /** Hash the contents of a file. */
    fun hashFile(
        file: File, bufferSize: Int,
    ): ByteArray = digestFile(file, bufferSize)

    /** Returns true if the file is readable and is not a symbolic link. */
    fun isReadable(file: File): Boolean = isReadableNonSymlink(file)

    /**
     * Every early exit throws when failOnError is true. Otherwise it returns an empty array,
     * which is never the length of a real 32-byte SHA-256 digest.
     */
    private suspend fun hashDirectory(
        file: File,
        visited: MutableSet<String>,
        excluded: Set<String>,
        depth: Int, // Recursion depth, at most maxDepth.
        maxDepth: Int,
        bufferSize: Int,
        maxFileSize: Long?,
        failOnError: Boolean,
    ): ByteArray {
        // A call with depth equal to maxDepth is still hashed; only deeper calls are rejected.
        if (depth > maxDepth) {
            if (failOnError) {
                throw IOException("Max directory depth ($maxDepth) exceeded at: ${file.path}")
            } else {
                return byteArrayOf()
            }
        }

        // The canonical path resolves links, so two routes to one directory share a single key in
        // visited and excluded.
        val absolutePath = try {
            file.canonicalPath
        } catch (e: Exception) {
            if (failOnError) {
                throw e
            } else {
                return byteArrayOf()
            }
        }

        // Checked before visited, so reaching an ancestor again is reported as a cycle rather than
        // silently skipped.
        if (excluded.contains(absolutePath)) {
            if (failOnError) {
                throw IOException("Symbolic link cycle detected at: ${file.path}")
            } else {
                return byteArrayOf()
            }
        }

        // add both checks and claims the path in one step. With a concurrent set, only one caller
        // goes on to hash a given path.
        if (!visited.add(absolutePath)) {
            // This path has been visited in a different branch
            // or the top level walking process before.
            return byteArrayOf()
        }

        return try {
            val digest = MessageDigest.getInstance("SHA-256")
            // The prefix marks a directory entry so it cannot collide with a file entry.
            digest.update(dirPrefix)
            // NFC makes names that differ only in Unicode form hash the same, e.g. a precomposed
            // "é" and "e" plus a combining accent.
            digest.update(normalizeName(file.name).toByteArray(Charsets.UTF_8))
            digest.update(separator)
            val child = listDirectoryEntries(file)
            // An unlistable directory with failOnError false still yields the digest of its tag
            // and name, not an empty array.
            if (child == null) {
                if (failOnError) {
                    throw IOException("Could not list directory: ${file.path}")
                } else {
                    return digest.digest()
                }
            }

            // partition keeps the sorted order inside each group.
            val (directories, files) = child.partition { it.isDirectory }
            // Hash the child entries into the digest.
            coroutineScope {
                hashFilesCoroutine(
                    excluded, absolutePath, directories, files,
                    digest, visited, depth, maxDepth, bufferSize,
                    maxFileSize, failOnError,
                )
            }
            // coroutineScope returns only after all child work finishes, so the digest is complete
            // here.
            digest.digest()
        } catch (e: Throwable) {
            if (failOnError || e is CancellationException) {
                throw e
            } else {
                byteArrayOf()
            }
        }
    }

    /**
     * Reads the file to its end with no size limit; an IOException from opening or reading
     * propagates to the caller.
     */
    private fun digestFile(
        file: File, bufferSize: Int,
    ): ByteArray = MessageDigest.getInstance("SHA-256").also { md ->
        BufferedInputStream(FileInputStream(file), bufferSize).use { stream ->
            val buffer = ByteArray(bufferSize.coerceAtLeast(4096))
            while (true) {
                val read = stream.read(buffer)
                // read returns -1 at end of stream; only the count actually read is fed to the
                // digest.
                if (read == -1) break
                md.update(buffer, 0, read)
            }
        }
    }.digest()

    /** Returns true for a readable path that is not a symbolic link. */
    private fun isReadableNonSymlink(file: File): Boolean {
        // Any error while checking attributes counts as not readable.
        return try {
            !isSymbolicLink(file) && file.canRead()
        } catch (_: Throwable) {
            false
        }
    }

    /** Returns true if the path is a symbolic link. */
    private fun isSymbolicLink(file: File): Boolean {
        return try {
            // Files needs API 26; below that no path is reported as a link.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Files.isSymbolicLink(file.toPath())
            } else {
                false
            }
        } catch (_: Throwable) {
            false
        }
    }

    /**
     * Lists directory entries sorted by their names in the given Unicode form.
     * Returns null if [file] is not a directory or cannot be listed.
     */
    fun listDirectoryEntries(file: File, form: Normalizer.Form = Normalizer.Form.NFC): List<File>? {
        // A missing path or a non-directory gives null, the same as a listing failure.
        if (file.exists() && file.isDirectory) {
            return try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Files.newDirectoryStream(file.toPath()).use { stream ->
                        stream.map { it.toFile() }
                    }.sortedWith(NormalizedNameComparator(form))
                } else {
                    // listFiles returns null on an I/O error, which passes through as null.
                    file.listFiles()?.toList()?.sortedWith(NormalizedNameComparator(form))
                }
            } catch (e: Throwable) {
                Logger.error("FileUtils", "Could not list directory: ${file.path}", e)
                null
            }
        }
        return null
    }

    /** NFC-normalize a string. */
    private fun normalizeNfc(s: String): String = Normalizer.normalize(s, Normalizer.Form.NFC)

    /** Normalize a filename to NFC for hashing. */
    fun normalizeName(name: String): String = normalizeNfc(name)

    private val hexDigits = "0123456789abcdef".toCharArray()

    /** Convert a [ByteArray] to a hex-encoded string. */
    fun ByteArray.toHex(): String {
        // Two hex characters per byte, e.g. byte -89 (0xA7) gives "a7"; the mask drops the
        // sign-extended bits.
        val chars = CharArray(size * 2)
        for (i in indices) {
            val v = this[i].toInt()
            val idx = i * 2
            chars[idx] = hexDigits[v ushr 4 and 0xF]
            chars[idx + 1] = hexDigits[v and 0xF]
        }
        return String(chars)
    }

    /** Compute a combined hash of the provided file paths, or null on failure. */
    suspend fun computeCombinedHash(
        filePaths: Array<String>, parallelism: Int, bufferSize: Int,
        maxDepth: Int, maxFileSize: Long?,
        failOnError: Boolean,
    ): String? {
        return try {
            // Clamped to 1..32: 0 or a negative value becomes 1, and 100 becomes 32.
            val parallel = max(1, min(parallelism, 32))
            val ctx = Dispatchers.IO.limitedParallelism(parallel)
            val cycleGuard = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())
            // Trimmed, blanks dropped, duplicates removed by path text and sorted, so input order
            // and repeats do not change the result. "a/./b" and "a/b" are both kept.
            val roots = filePaths.asSequence()
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .map { File(it) }
                .distinctBy { it.path }
                .sortedWith(compareBy { it.path })
                .toList()
            withContext(ctx) {
                digestAllFiles(
                    roots, cycleGuard, bufferSize, maxDepth,
                    maxFileSize, failOnError,
                )
            }
        } catch (t: Throwable) {
            // Any failure, including while building roots, ends as null.
            Logger.error("FileUtils", "Failed to generate combined hash.", t)
            null
        }
    }

}
