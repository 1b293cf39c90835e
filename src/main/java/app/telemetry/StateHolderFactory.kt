package app.telemetry

import app.device.id.ObservableValue

internal object StateHolderFactory : () -> Any? {
    override fun invoke(): Any? {
        // Each call creates a new holder whose observable starts as null.
        return StringValueHolder(ObservableValue(null))
    }
}
