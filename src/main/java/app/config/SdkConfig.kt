/*
 * Reads each setting from one wrapped JSONObject with the opt getters, so a key that is missing or
 * cannot be read as the needed type gives the default written in the call. The app's own settings
 * come from the two-string constructor. mergedWith copies this config and then puts every key of
 * the other over it, leaving both inputs unchanged. The connected flag is the only state kept
 * outside the JSON.
 */
package app.config

import org.json.JSONObject

/**
 * The SDK's settings, kept as the JSON object they come in: the app gives its site id and mobile
 * UID, a site's runtime configuration gives the rest ("sdkConfig" in the configuration server's
 * answer). A setting that is absent reads as its default.
 */
class SdkConfig(private val json: JSONObject) {
    constructor(siteId: String, mobileUid: String) : this(JSONObject().put("siteId", siteId).put("mobileUID", mobileUid))

    /**
     * Copies by re-parsing the JSON text, so later puts on either object leave the other alone;
     * connected is not carried over and starts as true.
     */
    constructor(other: SdkConfig) : this(JSONObject(other.json.toString()))

    /** Network state, not a setting: NetworkChangeReceiver keeps it up to date. */
    @Volatile
    private var connected = true

    /**
     * Empty rather than null when no siteId is set.
     */
    fun getSiteId(): String = json.optString("siteId")

    /** The app's mobile UID, which SdkClient uses as the merchant id. */
    fun getMerchantId(): String = json.optString("mobileUID")

    /** The app's account id for its user, set through SdkClient.updateAccountId. */
    fun accountId(): String? = json.optString("accountID").ifEmpty { null }

    /**
     * Writes straight into the wrapped JSON, so copies made before this call keep the old value.
     */
    fun setMerchantAccountId(accountId: String) {
        json.put("accountID", accountId)
    }

    /** Off: the app's own settings are used as they are, and no configuration is fetched. */
    fun isRemoteConfigEnabled(): Boolean = json.optBoolean("remoteConfigEnabled", true)

    fun getApiUrl(): String = json.optString("apiUrl")

    fun getErrorUrl(): String = json.optString("errorUrl")

    fun getExtras(): JSONObject? = json.optJSONObject("extras")

    /** How long events wait in the buffer before it is sent; 0 sends each at once. */
    fun getBufferFlushSeconds(): Int = json.optInt("bufferFlushSeconds")

    fun isBufferingDisabled(): Boolean = json.optBoolean("bufferingDisabled")

    fun getMaxQueueSize(): Int = json.optInt("maxQueueSize", 100)

    fun getMaxRetries(): Int = json.optInt("maxRetries", 2)

    fun getTimeoutMillis(): Int = json.optInt("timeoutMillis", 15000)

    fun getMinBatchSize(): Int = json.optInt("minBatchSize", 1)

    fun getMaxBatchSize(): Int = json.optInt("maxBatchSize", 50)

    fun getSamplingRate(): Double = json.optDouble("samplingRate", 1.0)

    fun getThrottleFactor(): Double = json.optDouble("throttleFactor", 1.0)

    fun isBlockedInBackground(): Boolean = json.optBoolean("blockedInBackground")

    fun isDisabled(): Boolean = json.optBoolean("disabled")

    /**
     * Falls back to the JVM's http.agent system property, and to an empty string when that is
     * unset too.
     */
    fun userAgent(): String = json.optString("userAgent", System.getProperty("http.agent").orEmpty())

    /** Event requests: gzip the request body. */
    fun isGzipEnabled(): Boolean = json.optBoolean("gzip")

    /** Event requests: send the payload in GzipBase64's encoding. */
    fun isEncodingEnabled(): Boolean = json.optBoolean("encoding")

    /** Event requests: GET with the payload in the URL instead of a POST body. */
    fun isGetEnabled(): Boolean = json.optBoolean("useGet")

    fun isConnected(): Boolean = connected

    /**
     * The field is volatile, so a change made on one thread is seen by isConnected on any other
     * without locking.
     */
    fun setConnected(connected: Boolean) {
        this.connected = connected
    }

    /** These settings with [other]'s over them, in a new SdkConfig. */
    internal fun mergedWith(other: SdkConfig): SdkConfig = SdkConfig(this).also { merged ->
        other.json.keys().forEach { merged.json.put(it, other.json.get(it)) }
    }
}
