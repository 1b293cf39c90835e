/*
 * Checks FileHasher's directory-depth limit on a temporary tree. The third argument stays at 8192
 * while only the fourth, the depth limit, changes.
 */
package app.device.id

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class FileHasherTest {
    /** root/a/b/f: b is at depth 2, so a max depth of 1 fails the hash and 2 allows it. */
    @Test
    fun maxDepthIsEnforcedPerDirectoryLevelAndKeptApartFromBufferSize() = runBlocking {
        val root = Files.createTempDirectory("hash").toFile()
        root.resolve("a/b").mkdirs()
        root.resolve("a/b/f").writeText("x")
        val paths = arrayOf(root.path)
        // The tree is too deep for this limit, so the combined hash is null.
        assertNull(FileHasher.computeCombinedHash(paths, 2, 8192, 1, null, true))
        assertNotNull(FileHasher.computeCombinedHash(paths, 2, 8192, 2, null, true))
        root.deleteRecursively()
        // Makes runBlocking return Unit, because JUnit requires test methods that return void.
        Unit
    }
}
