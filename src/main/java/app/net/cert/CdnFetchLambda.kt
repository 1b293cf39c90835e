package app.net.cert

import app.device.id.TransportUtils

internal suspend fun fetchCdnData(
    userId: String,
    serialNumber: String,
    client: AuthNetworkClient
): TextResponse {
    // The user id and serial number are passed to sendGet under the short keys u and sn.
    val params = mapOf(
        "u" to userId,
        "sn" to serialNumber
    )

    val response = TransportUtils.sendGet(
        client.networkHelper,
        "https://cdn14.sdk-service.example/attest",
        params
    )

    return TextResponse(response)
}
