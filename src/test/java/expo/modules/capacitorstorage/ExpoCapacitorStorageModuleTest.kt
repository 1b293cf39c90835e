/*
 * Checks that ExpoCapacitorStorageModule keeps values in the "CapacitorStorage" SharedPreferences
 * file: set, get, keys, remove and clear each resolve a JSON value through an ExpoHost without an
 * activity.
 */
package expo.modules.capacitorstorage

import host.ExpoHost
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ExpoCapacitorStorageModuleTest {
    /**
     * The lambda supplies the current activity; this module runs with none.
     */
    private val host = ExpoHost(RuntimeEnvironment.getApplication()) { null }.apply { load(ExpoCapacitorStorageModule()) }

    private fun call(function: String, vararg args: String) =
        host.call("ExpoCapacitorStorage", function, JSONArray(args)).results.single()

    @Test
    fun storesReadsListsAndRemovesValuesInCapacitorStoragePreferences() {
        // set resolves with the key it stored, not the value.
        assertEquals("resolved: \"a\"", call("set", "a", "1"))
        call("set", "b", "2")
        assertEquals("resolved: \"1\"", call("get", "a"))
        // The value is written straight to the shared preferences, where anything else using that
        // file can read it.
        assertEquals("1", RuntimeEnvironment.getApplication().getSharedPreferences("CapacitorStorage", 0).getString("a", null))
        assertEquals("resolved: [\"a\",\"b\"]", call("keys"))
        call("remove", "a")
        // After remove, get resolves null instead of rejecting.
        assertEquals("resolved: null", call("get", "a"))
        assertEquals("resolved: true", call("clear"))
        assertEquals("resolved: []", call("keys"))
    }
}
