package app.location

import app.callback.Consumer2

abstract class NonEmptyStringConsumer : Consumer2 {
    override fun accept(obj: Any?) {
        consume(obj as String)
    }

    fun consume(data: String) {
        if (data.isNotEmpty()) {
            process(data)
        }
    }

    abstract fun process(data: String)
}
