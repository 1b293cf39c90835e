/*
 * accept and consume pass only non-null, non-empty strings on to process: accept drops null and
 * consume drops the empty string.
 */
package app.location

import app.callback.NullableConsumer

abstract class NonEmptyStringConsumer : NullableConsumer<String> {
    override fun accept(value: String?) {
        // An ObservableValue also hands its listeners null: nothing to consume.
        if (value != null) consume(value)
    }

    fun consume(data: String) {
        if (data.isNotEmpty()) {
            process(data)
        }
    }

    abstract fun process(data: String)
}
