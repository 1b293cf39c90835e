/*
 * Returns kotlinx's shared Default dispatcher; JvmStatic lets Java call it without INSTANCE.
 */
package app.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers the SDK's jobs run on. */
object CoroutineDispatchers {
    @JvmStatic
    fun defaultDispatcher(): CoroutineDispatcher = Dispatchers.Default
}
