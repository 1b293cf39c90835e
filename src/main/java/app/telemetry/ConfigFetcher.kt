/*
 * Downloads the SDK configuration: a GET request carrying two URL suppliers, a fixed primary host
 * and then the alternative host registered for EndpointType.CONFIG, goes to a RequestExecutor, and
 * the calling thread blocks on a latch until the response callback fires or 60 seconds pass. A
 * successful body is gzip/base64-decoded into an RtConfiguration. Each outcome, success on either
 * host or a failure classified by exception type, is saved in the connectivity store under
 * CONFIGURATION_FETCHER. fetchConfiguration never throws; failures yield an empty RtConfiguration.
 */
package app.telemetry

import app.device.id.CollectionUtils
import app.device.id.GzipBase64
import app.net.https.AttemptCountedSupplier
import app.net.https.DnsResolutionException
import app.net.https.NetworkResponse
import app.net.https.RequestExecutor
import app.net.https.TransportException
import app.net.request.GetRequest
import java.io.IOException
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import javax.net.ssl.SSLException

/**
 * Fetches the SDK configuration.
 *
 * Uses a dual-host strategy:
 * - Primary: the fixed configuration host
 * - Fallback: the alternative host registered for [EndpointType.CONFIG]
 */
internal object ConfigFetcher {

    /**
     * Executes the GET request; fetchConfiguration waits for its callback through a latch.
     */
    val dispatcher = RequestExecutor()

    /**
     * Supplies the per-endpoint alternative host map read by fetchFromAlternativeHost.
     */
    val hostResolver = AlternativeHostResolver.instance

    /** What the last configuration response's connection showed (the server key's hash). */
    @Volatile
    var current = ServerKeyCapture(this)

    // ──── URL Construction ────
    @Volatile
    var cachedHost: String? = null
    /**
     * Formats the minutes-since-epoch count for the t query parameter without grouping separators.
     */
    val MINUTE_FORMAT = DecimalFormat("#").apply { roundingMode = RoundingMode.UP }

    fun buildConfigUrl(domain: String, siteId: String, clientUid: String): String {
        val tsValue = MINUTE_FORMAT.format(System.currentTimeMillis() / 60000)
        val seed = UUID.randomUUID().toString()
        return "https://#SID#.#BD#/mob/v3/#SID#/prop.json?t=#TS#&s=#BS#&u=#UID#&seed=#SEED#&bn=#BNUMBER#"
            .replace("#SID#.", "")
            .replace("#SID#", siteId)
            .replace("#BD#", domain)
            .replace("#UID#", clientUid)
            .replace("#TS#", tsValue)
            .replace("#BS#", "2eb734e2c7df64c706dbcb640ca30a9e")
            .replace("#BNUMBER#", 17.toString())
            .replace("#BNAME#", "3.0.16")
            .replace("#SEED#", seed)
    }

    /**
     * Primary fetch with dual-host fallback.
     *
     * Submits the request and blocks for up to 60 seconds waiting for the
     * response. If the first URL supplier fails, the second one is attempted.
     *
     * @param siteId The site identifier
     * @param clientUid Client unique identifier
     * @return RtConfiguration, or empty RtConfiguration on failure
     */
    fun fetchConfiguration(siteId: String, clientUid: String): RtConfiguration {
        return try {
            // The alternative supplier may produce null when the registered host is empty or
            // missing.
            val urlSuppliers = listOf(
                AttemptCountedSupplier.fromSupplier {
                    buildConfigUrl("cdn.sdk-vendor.example", siteId, clientUid)
                },
                AttemptCountedSupplier.fromSupplier {
                    fetchFromAlternativeHost(siteId, clientUid)
                },
            )

            // Synchronous holder for the response
            val latch = CountDownLatch(1)
            // Set in the callback: a retryCount above zero marks the response as coming from the
            // alternative host.
            val usedAlternative = AtomicBoolean(false)
            val responseHolder = AtomicReference<NetworkResponse?>()

            dispatcher.submit(
                GetRequest(
                    urlSuppliers,
                    { attempt, resp ->
                        usedAlternative.set(attempt.retryCount > 0)
                        responseHolder.set(resp)
                        latch.countDown()
                    },
                    ServerKeyCapture (this),
                ),
            )

            // A timeout throws TimeoutException, which the catch below records as plain FAILED.
            if (!latch.await(60L, TimeUnit.SECONDS)) {
                throw TimeoutException("Configuration fetching timed out")
            }

            val response = responseHolder.get()
            if (response == null || !response.isSuccess) {
                // Rethrowing the response's own error lets the catch classify it; for example, an
                // SSLException becomes FAILED_BLOCKED_ALT.
                throw response?.error ?: RuntimeException("Configuration fetching failed (site=$siteId)")
            }

            // Decompress the response body
            val body = GzipBase64.decode(response.body)
            // A null or empty decoded body counts as a failure, not as an empty configuration.
            if (body.isNullOrEmpty()) {
                throw RuntimeException("Error decompressing server response, string is null or empty")
            }

            val store = StoreProvider.getConnectivityStore()
            // Records SUCCEEDED_ALT after a retry, otherwise SUCCEEDED.
            store.results = store.save(
                store.results.withEntry(
                    EntryKey.CONFIGURATION_FETCHER,
                    if (usedAlternative.get()) {
                        ConnectivityProbeResult.SUCCEEDED_ALT
                    } else {
                        ConnectivityProbeResult.SUCCEEDED
                    },
                ),
            )

            RtConfiguration(body)
        } catch (ex: Throwable) {
            // Any exception type not listed here, including timeouts and decode errors, is
            // recorded as FAILED.
            val result = when (ex) {
                is SSLException -> ConnectivityProbeResult.FAILED_BLOCKED_ALT
                is DnsResolutionException -> ConnectivityProbeResult.FAILED_BLOCKED_DNS
                is TransportException -> ConnectivityProbeResult.FAILED_MISSING_DNS_RECORD
                else -> ConnectivityProbeResult.FAILED
            }
            val store = StoreProvider.getConnectivityStore()
            store.results = store.save(store.results.withEntry(EntryKey.CONFIGURATION_FETCHER, result))
            // Callers receive an empty RtConfiguration instead of an exception.
            RtConfiguration()
        }
    }

    /**
     * Builds the fallback URL from the CONFIG alternative host. An empty host yields null without
     * recording anything, while a missing map entry is recorded as FAILED_MISSING_DNS_RECORD and
     * also yields null.
     */
    fun fetchFromAlternativeHost(siteId: String, clientUid: String): String? {
        return try {
            val endpoint = EndpointType.CONFIG
            val alternativeDomain = hostResolver.alternativeHosts.value[endpoint]
                ?: throw TransportException("No alternative host found for domain: $endpoint")

            alternativeDomain
                .takeIf { !CollectionUtils.isEmpty(it) }
                ?.let { buildConfigUrl(it, siteId, clientUid) }
        } catch (e: IOException) {
            // Only host lookup failures are recorded; anything else propagates
            if (e !is TransportException && e !is DnsResolutionException) throw e
            val result = when (e) {
                is SSLException -> ConnectivityProbeResult.FAILED_BLOCKED_ALT
                is DnsResolutionException -> ConnectivityProbeResult.FAILED_BLOCKED_DNS
                is TransportException -> ConnectivityProbeResult.FAILED_MISSING_DNS_RECORD
                else -> ConnectivityProbeResult.FAILED
            }
            val store = StoreProvider.getConnectivityStore()
            store.results = store.save(store.results.withEntry(EntryKey.CONFIGURATION_FETCHER, result))
            null
        }
    }
}
