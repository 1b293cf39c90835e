package app.device.id

import app.callback.Consumer2
import kotlinx.coroutines.flow.Flow

/**
 * The readable side of an ObservableValue.
 */
interface ObservableValue2<T> {
    val value: T?

    fun asFlow(): Flow<T>

    fun addListener(listener: Consumer2<T>)
}
