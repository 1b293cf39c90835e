/*
 * Returns the raw body of a successful response; otherwise throws AttestationChallengeException
 * with the body.
 */
package app.net.cert

import app.net.https.NetworkResponse

class TextResponse(networkResult: NetworkResponse) {
    val body: String = if (networkResult.isSuccess()) {
        networkResult.body
    } else {
        throw AttestationChallengeException(networkResult.body)
    }
}
