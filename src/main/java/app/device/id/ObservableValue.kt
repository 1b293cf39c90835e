/*
 * Holds a nullable value and a set of listeners, both guarded by the instance lock. Setting the
 * value notifies every listener, even when the new value is null. Adding a listener replays the
 * current value if it is non-null. asFlow wraps a listener that skips nulls and unregisters when
 * the flow closes.
 */
package app.device.id

import app.callback.NullableConsumer
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

internal class ObservableValue<T>(initialValue: T? = null) : ReadOnlyObservableValue<T> {
	private val listeners = HashSet<NullableConsumer<T>>()

	override fun asFlow(): Flow<T> = callbackFlow {
		val listener = NullableConsumer<T> { value -> if (value != null) trySend(value) }

		addListener(listener)

		awaitClose { removeListener(listener) }
	}

	@Synchronized
	override fun addListener(listener: NullableConsumer<T>) {
		// A listener that is already registered gets no replay, because the set ignores
		// duplicates.
		if (listeners.add(listener) && value != null) listener.accept(value)
	}

	@Synchronized
	fun setValueWhen(expectedValue: T?, onMatch: () -> Unit) {
		addListener(ValueMatchListener(expectedValue, onMatch, this))
	}

	@Synchronized
	fun setValue(newValue: T?) {
		value = newValue
		notifyListeners()
	}

	@Synchronized
	fun removeListener(listener: NullableConsumer<T>) {
		listeners -= listener
	}

	private fun notifyListeners() {
		// Iterating over a copy lets listeners remove themselves during notification.
		for (it in listeners.toList()) {
			it.accept(value)
		}
	}

	override var value: T? = initialValue
		private set
}
