/*
 * Accepts only directories that also pass FileHasher.isReadable.
 */
package app.device.id

import java.io.File

internal object DirectoryFilter : (File) -> Boolean {
	override fun invoke(file: File): Boolean {
		return file.isDirectory && FileHasher.isReadable(file)
	}
}
