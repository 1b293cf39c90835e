/*
 * Turns a path string into a File without checking the filesystem.
 */
package app.device.id

import java.io.File

internal object FileFromPathFunction : (String) -> File {
	override fun invoke(path: String) = File(path)
}
