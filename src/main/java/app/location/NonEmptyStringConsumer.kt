package app.location

import app.callback.Consumer2

abstract class NonEmptyStringConsumer : Consumer2<String> {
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
