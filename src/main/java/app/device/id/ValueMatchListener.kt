package app.device.id

import app.events.Consumer2
import app.functions.Executable

internal class ValueMatchListener(
    private val expectedValue: Any?,
    private val onMatch: Executable,
    private val owner: ObservableValue<Any?>,
) : Consumer2<Any?> {
    // Runs the action once when the expected value arrives, then unsubscribes.
    override fun onChanged(updatedValue: Any?) {
        if (expectedValue == updatedValue) {
            onMatch.invoke()
            // Removing itself after the action means a later emission of the same value never runs
            // it again.
            owner.removeListener(this)
        }
    }
}
