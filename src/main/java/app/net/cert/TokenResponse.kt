/*
 * Reads the "token" string from a successful JSON response. A failed response throws
 * UnauthorizedException for HTTP 401 and AuthTokenException carrying the body for any other
 * status.
 */
package app.net.cert

import app.net.https.NetworkResponse
import java.net.HttpURLConnection
import org.json.JSONObject

class TokenResponse(networkResult: NetworkResponse) {
    val token: String

    init {
        if (networkResult.isSuccess()) {
            token = JSONObject(networkResult.body).getString("token")
        } else {
            if (networkResult.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                throw UnauthorizedException
            } else {
                throw AuthTokenException(networkResult.body)
            }
        }
    }
}
