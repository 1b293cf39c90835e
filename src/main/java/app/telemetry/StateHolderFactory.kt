/*
 * Singleton factory that returns a new StringValueHolder on each call, wrapping an ObservableValue
 * that starts as null.
 */
package app.telemetry

import app.device.id.ObservableValue

internal object StateHolderFactory : () -> StringValueHolder {
    override fun invoke(): StringValueHolder {
        return StringValueHolder(ObservableValue(null))
    }
}
