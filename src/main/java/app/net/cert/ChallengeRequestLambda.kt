/*
 * Sends one GET to a fixed endpoint with the user and site ids as parameters and wraps the
 * response in TextResponse; the status is not checked here.
 */
package app.net.cert

import app.device.id.TransportUtils

internal suspend fun sendChallengeRequest(
    userId: String,
    siteId: String,
    client: AuthNetworkClient
): TextResponse {
    // The user id and site id are passed to sendGet under the short keys u and sn.
    val params = mapOf(
        "u" to userId,
        "sn" to siteId
    )

    val response = TransportUtils.sendGet(
        client.networkHelper,
        "https://cdn14.sdk-service.example/attest",
        params
    )

    return TextResponse(response)
}
