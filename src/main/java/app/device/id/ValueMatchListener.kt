package app.device.id

import app.callback.NullableConsumer

internal class ValueMatchListener<T>(
    private val expectedValue: T?,
    private val onMatch: () -> Unit,
    private val owner: ObservableValue<T>,
) : NullableConsumer<T> {
    // Runs the action once when the expected value arrives, then unsubscribes.
    override fun accept(updatedValue: T?) {
        if (expectedValue == updatedValue) {
            onMatch.invoke()
            // Removing itself after the action means a later emission of the same value never runs
            // it again.
            owner.removeListener(this)
        }
    }
}
