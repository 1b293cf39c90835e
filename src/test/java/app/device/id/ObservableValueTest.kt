/*
 * Checks that the callback passed to ObservableValue's setValueWhen runs once, on the first set to
 * the awaited value, and not on other values or on repeats.
 */
package app.device.id

import org.junit.Assert.assertEquals
import org.junit.Test

class ObservableValueTest {
    @Test
    fun matchCallbackFiresOnceOnTheMatchingValue() {
        val value = ObservableValue("a")
        var matches = 0
        value.setValueWhen("b") { matches++ }
        value.setValue("c")
        assertEquals(0, matches)
        value.setValue("b")
        value.setValue("b")
        assertEquals(1, matches)
        // A value that already matches fires at once.
        value.setValueWhen("b") { matches++ }
        assertEquals(2, matches)
    }
}
