/*
 * Overrides only getDatabasePath on a context wrapper, and all other calls reach the base context
 * unchanged.
 */
package app.device.id

import android.content.Context
import android.content.ContextWrapper
import java.io.File

// Keeps databases in the no-backup directory.
internal class NoBackupDirContext(base: Context) : ContextWrapper(base) {
    override fun getDatabasePath(name: String): File {
        val noBackupDir = baseContext.noBackupFilesDir
        // Creating the directory first lets a database file be created inside it.
        if (!noBackupDir.exists()) {
            noBackupDir.mkdirs()
        }
        return File(noBackupDir, name)
    }
}
