/*
 * An AuthException carrying a message, which toString shows under a fixed label.
 */
package app.net.cert

data class AttestationChallengeException(
    override val message: String,
) : AuthException(message) {
    override fun toString(): String = "UnableToRetrieveAttestationChallenge(message=$message)"
}
