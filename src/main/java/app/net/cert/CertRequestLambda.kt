/*
 * Sends a Base64 certificate request, plus an optional certificate chain, as JSON to the Android
 * attestation endpoint and wraps the reply in a CertificateTokenResponse.
 */
package app.net.cert

import app.device.id.TransportUtils
import app.net.https.asMap
import org.json.JSONArray
import org.json.JSONObject

internal suspend fun sendCertRequest(
    client: AuthNetworkClient,
    siteId: String,
    nativeApp: String,
    mobileUID: String,
    certReq: CertRequest,
    certificateChain: CertificateChain?
): CertificateTokenResponse {

    val jsonObject = JSONObject()
    jsonObject.put("mobileUID", mobileUID)
    jsonObject.put("siteId", siteId)

    val data = JSONObject()
    data.put("certReq", certReq.value)

    val certificates = JSONArray()

    // A null chain or null certificates still sends certificateChain, as an empty array; the
    // elements that are present go in as is, in iteration order.
    certificateChain?.certificates?.asIterable()?.forEach {
        certificates.put(it)
    }

    data.put("certificateChain", certificates)

    jsonObject.put("data", data)

    val response = TransportUtils.sendPost(
        client.networkHelper,
        "https://cdn14.sdk-service.example/attest/android",
        jsonObject,
        mapOf(
            "x-aldabex-siteid" to siteId,
            "x-aldabex-nativeapp" to nativeApp
        ).asMap()
    )

    return CertificateTokenResponse(response)
}
