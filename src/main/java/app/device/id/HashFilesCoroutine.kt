/*
 * Adds one directory level to a caller-owned digest. Readable subdirectories are hashed
 * concurrently one level deeper, and readable files are read concurrently with FileHashReader. The
 * subdirectory hashes go into the digest first, in input order. The file results follow, sorted
 * with NormalizedKeyComparator. Each file is framed as filePrefix, then its normalized UTF-8 name,
 * then separator, then its bytes. Nothing is returned.
 */
package app.device.id

import java.io.File
import java.io.IOException
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.hashFilesCoroutine(
	excluded: Set<String>,
	rootName: String,
	directories: List<File>,
	files: List<File>,
	digest: MessageDigest,
	skipNames: MutableSet<String>,
	depth: Int,
	maxDepth: Int,
	bufferSize: Int,
	maxFileSize: Long?,
	failOnError: Boolean
) {
	// Each deeper call receives excluded plus rootName, so the set grows by one name per level.
	val currentFeatures = excluded + rootName

	val directDeferred = directories
		.filter(FileHasher::isReadable)
		.map { file ->
			async {
				// awaitAll keeps the order of `directories`, so these hashes enter the digest in input
				// order, not completion order.
				FileHasher.hashDirectoryEntry(
					file,
					skipNames,
					currentFeatures,
					depth + 1,
					maxDepth,
					bufferSize,
					maxFileSize,
					failOnError
				)
			}
		}
	val reads = mutableListOf<Deferred<Pair<String, ByteArray>?>>()
	for (file in files.filter(FileHasher::isReadable)) {
		var deferred: Deferred<Pair<String, ByteArray>?>? = null
		// Oversize entries are silently dropped, or abort the whole call when failOnError is
		// set.
		if (maxFileSize != null && file.length() > maxFileSize) {
			if (failOnError) {
				throw IOException("File too large: ${file.path}")
			}
		} else {
			deferred =
				async { FileHashReader(file, bufferSize, failOnError).read() }
		}
		if (deferred != null) {
			reads += deferred
		}
	}

	val directResults = directDeferred.awaitAll()
	// Reads that return null are dropped before sorting.
	val fileDataList = reads.awaitAll().filterNotNull()

	for (bytes in directResults) {
		if (bytes != null) {
			digest.update(bytes)
		}
	}

	// Sorting makes the file part of the digest independent of the order of files and of read
	// completion.
	for ((name, bytes) in fileDataList.sortedWith(NormalizedKeyComparator)) {
		digest.update(FileHasher.filePrefix)
		digest.update(FileHasher.normalizeName(name).toByteArray(Charsets.UTF_8))
		digest.update(FileHasher.separator)
		digest.update(bytes)
	}
}
