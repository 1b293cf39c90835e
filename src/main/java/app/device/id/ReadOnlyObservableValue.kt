/*
 * One value seen three ways: a direct read, a Flow, and listeners that may be given null.
 */
package app.device.id

import app.callback.NullableConsumer
import kotlinx.coroutines.flow.Flow

/**
 * The readable side of an ObservableValue.
 */
interface ReadOnlyObservableValue<T> {
    val value: T?

    fun asFlow(): Flow<T>

    fun addListener(listener: NullableConsumer<T>)
}
