/*
 * Supplies a no-op error handler that accepts any Throwable and discards it.
 */
package app.device.id

val IgnoreThrowable: (Throwable) -> Unit = {}
