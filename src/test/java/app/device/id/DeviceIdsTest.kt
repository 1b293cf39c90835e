/*
 * Checks that DeviceIds creates a device id with the expected prefix and length, stores it under
 * "user_id" in the ftr_uid.db store, and gives the same id on later calls.
 */
package app.device.id

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeviceIdsTest {
    @Test
    fun deviceIdIsTheSameOnASecondCallAndSurvivesANewStore() {
        val app = RuntimeEnvironment.getApplication()
        // The store is set once per process (as an app has one context): point it at this test's app, with nothing cached.
        UserIdStore.keyValueDatabase = KeyValueStore(app, "ftr_uid.db")
        UserIdStore.setUserId("")
        val id = DeviceIds.generateUidBlocking(app, CoroutineScope(Dispatchers.Default))
        // "9" is the unstored failure value.
        assertTrue(id, id.matches(Regex("[124][0-9a-f]{64}")))
        assertEquals(id, DeviceIds.generateUidBlocking(app, CoroutineScope(Dispatchers.Default)))
        // A separate store object over the same file reads the same id, so the value was written
        // to the file and not only kept in memory.
        assertEquals(id, KeyValueStore(app, "ftr_uid.db").getValue("user_id"))
    }
}
