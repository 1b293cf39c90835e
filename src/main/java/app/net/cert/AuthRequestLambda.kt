/*
 * Posts the mobile UID and a PEM-encoded certificate as JSON to the auth endpoint, with site ID
 * and native app sent as headers, and wraps the reply in a TokenResponse.
 */
package app.net.cert

import app.device.id.TransportUtils
import app.net.https.asMap
import app.net.signing.PemEncoder
import org.json.JSONObject
import java.security.cert.X509Certificate

internal suspend fun sendAuthRequest(
    client: AuthNetworkClient,
    siteId: String,
    nativeApp: String,
    mobileUID: String,
    cert: X509Certificate
): TokenResponse {
    val jsonObject = JSONObject()
    jsonObject.put("mobileUID", mobileUID)
    jsonObject.put("cert", PemEncoder.encode(cert))

    // Unlike sendCertRequest, the site ID travels only in the headers here, not in the body.
    val response = TransportUtils.sendPost(
        client.networkHelper,
        "https://cdn14.sdk-service.example/auth",
        jsonObject,
        mapOf(
            "x-aldabex-siteid" to siteId,
            "x-aldabex-nativeapp" to nativeApp
        ).asMap()
    )

    return TokenResponse(response)
}
