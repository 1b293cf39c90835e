/*
 * Holds the current session token and an observable for listeners. persist publishes a token and
 * returns it so the caller can assign sessionToken.
 */
package app.telemetry

import app.device.id.ObservableValue

/**
 * The session token store: SdkClient.setAuthToken stores each token the authenticator issues, and
 * [observable] hands every stored token to its listeners.
 */
internal class StringValueHolder(val observable: ObservableValue<String>) {
    data class SessionToken(val token: String? = null)

    @Volatile
    var sessionToken = SessionToken()

    /** Publishes [value]'s token and returns [value], for the caller to store. */
    fun persist(value: SessionToken): SessionToken {
        /**
         * Listeners are told before the caller stores the value, so a listener that reads
         * sessionToken may still see the previous token.
         */
        observable.setValue(value.token)
        return value
    }

    companion object {
        /**
         * Built on first use by StateHolderFactory, in lazy's default synchronized mode, so there
         * is one instance per process.
         */
        private val shared by lazy(StateHolderFactory)

        fun getInstance(): StringValueHolder = shared
    }
}
