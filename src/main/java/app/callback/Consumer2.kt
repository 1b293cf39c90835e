package app.callback

/**
 * An ObservableValue listener; it also receives null values.
 */
fun interface Consumer2<T> {
    fun accept(value: T?)
}
