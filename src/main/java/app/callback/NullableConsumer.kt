/*
 * A fun interface, so a Kotlin lambda can be passed wherever one is expected.
 */
package app.callback

/**
 * An ObservableValue listener; it also receives null values.
 */
fun interface NullableConsumer<T> {
    fun accept(value: T?)
}
