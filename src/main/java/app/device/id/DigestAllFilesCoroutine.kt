/*
 * Hashes each given entry concurrently at depth zero with no excluded names. It then feeds the
 * non-null results into one SHA-256 digest and returns that digest as hex.
 */
package app.device.id

import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.digestAllFiles(
	files: List<File>,
	skipNames: MutableSet<String>,
	bufferSize: Int,
	hashDepth: Int,
	maxFileSize: Long?,
	failOnError: Boolean
): String {
	// awaitAll returns the results in the order of files, so the aggregate does not depend on
	// which hash finishes first.
	val byteArrayList = files
		.map { file ->
			async {
				FileHasher.hashDirectoryEntry(
					file,
					skipNames,
					emptySet(),
					0,
					hashDepth,
					bufferSize,
					maxFileSize,
					failOnError
				)
			}
		}
		.awaitAll()

	val aggregate = MessageDigest.getInstance("SHA-256")
	for (bytes in byteArrayList) {
		// Entries that hash to null add nothing to the aggregate.
		if (bytes != null) {
			aggregate.update(bytes)
		}
	}

	return with(FileHasher) { aggregate.digest().toHex() }
}
