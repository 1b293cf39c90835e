package app.net.cert

/**
 * Sealed, so a when over auth failures can cover every subtype.
 */
sealed class AuthException(override val message: String) : Throwable(message) {

    /***
     * Represents exception for when authentication is disabled.
     */
    object AuthDisabledException : AuthException(message = "Authentication disabled")
}
