package app.device.id

import callback.Consumer2
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

internal class ObservableValue(initialValue: Any? = null) : ObservableValue2 {
	private val listeners = HashSet<Consumer2>()

	override fun asFlow(): Flow<Any?> = callbackFlow {
		// Null values are never emitted into the flow.
		val listener = Consumer2 { value -> if (value != null) trySend(value) }

		addListener(listener)

		awaitClose { removeListener(listener) }
	}

	@Synchronized
	override fun addListener(listener: Consumer2) {
		// The current value is replayed only on a first add and only when it is non-null.
		if (listeners.add(listener) && value != null) listener.accept(value)
	}

	@Synchronized
	fun setValueWhen(expectedValue: Any?, onMatch: () -> Unit) {
		addListener(ValueMatchListener(expectedValue, onMatch, this))
	}

	@Synchronized
	fun setValue(newValue: Any?) {
		// Listeners are notified on every set, even if the value is unchanged or null.
		value = newValue
		notifyListeners()
	}

	@Synchronized
	fun removeListener(listener: Consumer2) {
		listeners -= listener
	}

	private fun notifyListeners() {
		// This iterates a snapshot so a listener can remove itself during notification. Listeners
		// run while this object's lock is held.
		for (it in listeners.toList()) {
			it.accept(value)
		}
	}

	override var value: Any? = initialValue
		private set
}
