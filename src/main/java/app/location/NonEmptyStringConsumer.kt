package app.location

import app.callback.NullableConsumer

abstract class NonEmptyStringConsumer : NullableConsumer<String> {
    override fun accept(obj: String?) {
        // An ObservableValue also hands its listeners null: nothing to consume.
        if (obj != null) consume(obj)
    }

    fun consume(data: String) {
        if (data.isNotEmpty()) {
            process(data)
        }
    }

    abstract fun process(data: String)
}
