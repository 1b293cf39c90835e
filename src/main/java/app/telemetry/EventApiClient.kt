/*
 * Builds JSON event envelopes, wraps them in GET or POST requests and hands them to a
 * RequestExecutor. An event goes from buildBaseJson, which adds ids, the session token and the
 * send time, to sendRequest. sendRequest may gzip-encode the body, pairs the main URL with an
 * alternative-host URL, adds the base and per-event headers and queues the request. The per-event
 * headers can carry a signature of the body made with the attestation key. Every result is passed
 * to requestCallback. buildBaseJson or refreshHeaders must run before sendRequest, because that is
 * when currentConfig gets set.
 */
package app.telemetry

import android.content.Context
import android.util.Base64
import app.config.SdkConfig
import app.device.id.CollectionUtils
import app.device.id.DefaultRetryPolicy
import app.device.id.FailureCodes
import app.device.id.Logger
import app.device.id.GzipBase64
import app.net.cert.Authenticator
import app.net.cert.AuthenticatorImpl
import app.net.https.AttemptCountedSupplier
import app.net.https.HttpConnector
import app.net.https.RequestExecutor
import app.net.https.RequestState
import app.net.https.ResultCallback
import app.net.https.TransportException
import app.net.https.UrlRetryState
import app.net.request.GetRequest
import app.net.request.HttpRequest
import app.net.request.PostRequest
import app.net.signing.PemEncoder
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.net.IDN
import java.net.URL
import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.SignatureException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.util.Locale

internal class EventApiClient(
    context: Context,
    private val transport: RequestExecutor
) {
    /**
     * Base headers replaced as a whole by refreshHeaders; they are added to every request before
     * any per-event headers.
     */
    private var headers: HashMap<String, String>? = null
    /**
     * Configuration cached by buildBaseJson and refreshHeaders and read by sendRequest and
     * buildCompressedPayload; both throw while it is null.
     */
    private var currentConfig: SdkConfig? = null
    /** Every request's result goes to [requestInterceptors]. */
    val requestCallback = ListenerBroadcaster(this)

    /**
     * Only its size matters to enqueue: the static logger runs once per non-null entry.
     */
    private val interceptors = ArrayList<RequestLogger>()
    val requestInterceptors = ArrayList<ResultCallback>()
    private val hostResolver = AlternativeHostResolver.instance

    /**
     * The base headers are built here from whatever configuration SdkClient holds when the client
     * is created.
     */
    init {
        context.applicationContext
        refreshHeaders()
        interceptors.add(RequestLogger())
        requestInterceptors.add(ResponseLogger())
        requestInterceptors.add(EndpointStatusReporter())
    }

    /**
     * Default transport: a retry policy over connections that use the configured timeouts.
     */
    constructor(
        context: Context
    ) : this(
        context = context,
        transport = RequestExecutor(
            DefaultRetryPolicy(),
            HttpConnector(TimeoutConnectionFactory())
        )
    )

    /**
     * Wraps gzip-plus-base64 text of rawJson with a type marker, a hash signature and the merchant
     * id; any failure is logged and gives null, which sendRequest treats as a reason to send the
     * plain JSON.
     */
    fun buildCompressedPayload(rawJson: String): JSONObject? {
        return try {
            val json = JSONObject()
            val encodedData = GzipBase64.encode(rawJson)
            json.put("data", encodedData)
            json.put("type", "enc")
            // The hashed input is the site id followed by the encoded length, for example site
            // "s1" with 120 encoded chars hashes "s1120".
            json.put(
                "signature",
                FailureCodes.hash(currentConfig!!.getSiteId() + encodedData.length)
            )
            json.put(
                "mobileUID",
                CollectionUtils.nullSafe(currentConfig!!.getMerchantId())
            )
            json
        } catch (e: Exception) {
            Logger.error("AldabexAPIClient", "Failed to compress event data", e)
            null
        }
    }

    /**
     * Starts from the event's own envelope; a JSONException stops adding fields but the partly
     * filled object is still returned.
     */
    fun buildBaseJson(event: BaseEvent): JSONObject {
        val json = event.toEnvelope()
        try {
            val sdkConfig = SdkClient.instance.getConfiguration()
            // Caching the configuration here is what lets sendRequest, called afterwards, read
            // currentConfig.
            currentConfig = sdkConfig
            if (sdkConfig != null) {
                json.put(
                    "mobileUID",
                    CollectionUtils.nullSafe(sdkConfig.getMerchantId())
                )
                json.put(
                    "accountID",
                    CollectionUtils.nullSafe(sdkConfig.accountId())
                )
            }

            // The session token and send time are written even with no configuration; only the two
            // ids depend on it.
            json.put(
                "sessionToken",
                CollectionUtils.nullSafe(StringValueHolder.getInstance().sessionToken.token)
            )
            json.put(
                "sentTS",
                System.currentTimeMillis().toString()
            )
        } catch (ignored: JSONException) {
        }
        return json
    }

    /**
     * With no configuration the map is empty, so later requests go out with no base headers until
     * this runs again.
     */
    fun refreshHeaders() {
        val map = HashMap<String, String>()
        val sdkConfig = SdkClient.instance.getConfiguration()
        currentConfig = sdkConfig

        if (sdkConfig != null) {
            map["User-agent"] = sdkConfig.userAgent()
            map["x-aldabex-siteid"] = sdkConfig.getSiteId()
            map["x-aldabex-nativeapp"] = SdkVersion.versionString()
            map["x-aldabex-platform"] = "mobile"
        }

        headers = map
    }


    /**
     * A failure while logging is only warned about, so the request is still submitted.
     */
    fun enqueue(request: HttpRequest) {
        try {
            interceptors.forEach {
                if (it != null) {
                    RequestLogger.logRequest(request)
                }
            }

        } catch (e: Throwable) {
            Logger.warn(
                "AldabexAPIClient",
                "Could not intercept request. Ex: " + e.message
            )
        }

        transport.submit(request)
    }

    /**
     * The order matters: buildBaseJson sets currentConfig, then localTime is added, then the same
     * finished text is both sent and signed.
     */
    fun sendAppActive(event: AppActiveCollector) {
        val eventName = event.eventType.key
        val json = buildBaseJson(event)
        // With baseUrl still empty this is just "/" plus the lowercased call-type name.
        val url = baseUrl + "/" + CallTypeNames.callTypeName(1).lowercase(Locale.getDefault())
        try {
            json.put("localTime", PackageQueries.localTime())
        } catch (ignored: JSONException) {
        }

        sendRequest(eventName, url, json, json.toString(), buildEventHeaders(json.toString()))
    }


    /**
     * Returns true once the request is queued, not when it is delivered; any throwable, such as a
     * null currentConfig, gives false and nothing is sent.
     */
    fun sendRequest(eventName: String, url: String, json: JSONObject, rawJson: String, extraHeaders: HashMap<String, String>?): Boolean {
        try {
            val config: SdkConfig = currentConfig!!
            // A failed compression falls back to the plain JSON object.
            val payload = if (config.isEncodingEnabled()) (buildCompressedPayload(rawJson) ?: json) else json

            // In GET mode the payload goes into each URL, on the main host first and then on the
            // alternative host.
            val urlSuppliers: List<RequestState> = if (config.isGetEnabled()) {
                listOf(
                    AttemptCountedSupplier.fromSupplier { CollectionUtils.toGetUrl(url, payload) },
                    AttemptCountedSupplier.fromSupplier {
                        resolveAlternativeUrl(url)?.let { altHost -> CollectionUtils.toGetUrl(altHost, payload) }
                    }
                )
            } else {
                // In POST mode the URLs carry no data; the body is the payload passed to
                // PostRequest.
                listOf(
                    UrlRetryState(url),
                    AttemptCountedSupplier.fromSupplier { resolveAlternativeUrl(url) }
                )
            }

            val httpRequest = if (config.isGetEnabled()) {
                GetRequest(urlSuppliers, requestCallback)
            } else {
                PostRequest(urlSuppliers, payload, requestCallback)
            }
            // Base headers go on first, then the per-event ones.
            headers?.let { httpRequest.addHeaders(it) }
            extraHeaders?.let { httpRequest.addHeaders(it) }
            enqueue(httpRequest)
            return true
        } catch (ex: Throwable) {
            return false
        }
    }

    private fun resolveAlternativeUrl(url: String): String? =
        runCatching {
            val domain = URL(url).host
            val address = (hostResolver.alternativeHosts.value[EndpointType.ALDABEX_API]
                ?: throw TransportException("No alternative host found for domain: ${EndpointType.ALDABEX_API}"))
            // This return leaves resolveAlternativeUrl itself, because runCatching is inline.
            if (CollectionUtils.isEmpty(address)) return null
            url.replace(domain, address)
        }.getOrNull()

    companion object {
        // Empty until SdkClient assigns them from the configuration; event URLs are built on them.
        var baseUrl: String = ""
        var errorUrl: String = ""

        /** True for an id that is missing: null, empty or the text "null". */
        fun isMissingValue(value: String?): Boolean = value.isNullOrEmpty() || value == "null"

        // Returns whatever headers were added before a failure, so the map may be empty or hold
        // only the concert header.
        fun buildEventHeaders(eventData: String): HashMap<String, String> {
            val signatureMap = HashMap<String, String>()
            runCatching {
                signatureMap["x-aldabex-concert"] = ConfigFetcher.current.concert
                addAttestationHeaders(eventData, signatureMap)
            }.onFailure { e ->
                Logger.error("AldabexAPIClient", "Failed to append event headers: ", e)
            }
            return signatureMap
        }

        // Signs the event body with the attestation key and attaches the signature and certificate.
        @Throws(IOException::class)
        @Synchronized
        private fun addAttestationHeaders(eventData: String, targetHeaders: MutableMap<String, String>) {
            val auth: Authenticator? = AuthenticatorImpl.sharedInstance
            // With no usable authenticator the method returns without adding anything, and the
            // event is sent unsigned.
            if (auth == null || !auth.isSupported() || !auth.isEnabled()) return
            try {
                val certificate = auth.certificate() ?: return
                if (!PemEncoder.isValid(certificate)) throw CertificateException("Certificate is invalid")
                val signature = auth.signature() ?: return
                // The signed bytes are the UTF-8 text that buildEventHeaders received, not the
                // compressed payload.
                val signedBytes = eventData.toByteArray(StandardCharsets.UTF_8)

                signature.update(signedBytes)
                val signatureBytes = signature.sign()

                // Checking the new signature against the certificate means a key that does not
                // match its certificate never produces headers.
                try {
                    PemEncoder.verify(certificate, signedBytes, signatureBytes)
                } catch (e: SignatureException) {

                    throw SignatureException("Self verification failed (key/cert mismatch)", e)
                }

                // Both headers are set only after signing and verification succeed, so a request
                // carries either both of them or neither.
                targetHeaders["x-aldabex-event-sig"] =
                    Base64.encodeToString(signatureBytes, Base64.NO_WRAP)
                targetHeaders["x-aldabex-client-cert"] =
                    Base64.encodeToString(certificate.encoded, Base64.NO_WRAP)
            } catch (e: CertificateException) {
                // After any of these key, certificate or signature errors, cleanup is called on
                // the authenticator and the error is logged; no headers are added.
                auth.cleanup()
                Logger.error(
                    "AldabexAPIClient",
                    "Failed to add attestation headers: ",
                    e,
                    true
                )
            } catch (e: KeyStoreException) {
                auth.cleanup()
                Logger.error(
                    "AldabexAPIClient",
                    "Failed to add attestation headers: ",
                    e,
                    true
                )
            } catch (e: NoSuchAlgorithmException) {
                auth.cleanup()
                Logger.error(
                    "AldabexAPIClient",
                    "Failed to add attestation headers: ",
                    e,
                    true
                )
            } catch (e: InvalidKeyException) {
                auth.cleanup()
                Logger.error(
                    "AldabexAPIClient",
                    "Failed to add attestation headers: ",
                    e,
                    true
                )
            } catch (e: UnrecoverableKeyException) {
                auth.cleanup()
                Logger.error(
                    "AldabexAPIClient",
                    "Failed to add attestation headers: ",
                    e,
                    true
                )
            } catch (e: SignatureException) {
                auth.cleanup()
                Logger.error(
                    "AldabexAPIClient",
                    "Failed to add attestation headers: ",
                    e,
                    true
                )
            }
        }

        // True when STD3 ASCII rules reject the name: "example.com" gives false and "bad_host"
        // gives true because of the underscore.
        fun isInvalidHostname(host: String): Boolean = try {
            IDN.toASCII(host, IDN.USE_STD3_ASCII_RULES)
            false
        } catch (e: Exception) {
            true
        }
    }
}
