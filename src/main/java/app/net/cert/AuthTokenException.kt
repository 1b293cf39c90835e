/*
 * An AuthException whose message puts a fixed prefix before errorMessage, while toString shows
 * errorMessage alone.
 */
package app.net.cert

data class AuthTokenException(
    val errorMessage: String,
) : AuthException("Unable to retrieve auth token: $errorMessage") {
    override fun toString(): String = "UnableToRetrieveAuthToken(errorMessage=$errorMessage)"
}
