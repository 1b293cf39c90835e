/*
 * Maps a file to its path string exactly as held, without canonicalising it.
 */
package app.device.id

import java.io.File

internal object FilePathExtractor : (File) -> String {
    override fun invoke(file: File): String = file.path
}
