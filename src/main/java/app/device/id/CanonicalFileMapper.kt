/*
 * Resolves a file's canonical path, or its absolute path if resolution throws.
 */
package app.device.id

import java.io.File

internal object CanonicalFileMapper : (File) -> File {
	override fun invoke(file: File): File = runCatching(file::getCanonicalFile).getOrElse { file.absoluteFile }
}
