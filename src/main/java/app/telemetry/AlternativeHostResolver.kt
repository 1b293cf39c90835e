package app.telemetry

import app.net.https.DomainDecoder
import app.net.https.TxtRecordResolver

/**
 * The endpoints' alternative hosts, for when a primary host cannot be reached. They are read on
 * first use from each endpoint's DNS TXT record, whose text is the host name in DomainDecoder's
 * encoding. A failed lookup (DnsResolutionException) is tried again on the next use; an endpoint
 * without a record has no entry.
 */
internal class AlternativeHostResolver(
    private val resolver: TxtRecordResolver = TxtRecordResolver(),
    private val decoder: DomainDecoder = DomainDecoder(),
) {
    val alternativeHosts: Lazy<Map<EndpointType, String>> = lazy {
        EndpointType.values().mapNotNull { endpoint ->
            resolver.resolve(endpoint.domain, DNS_SERVER).firstOrNull()?.let { endpoint to decoder.decode(it) }
        }.toMap()
    }

    companion object {
        private const val DNS_SERVER = "dns.sdk-vendor.example"

        val instance = AlternativeHostResolver()
    }
}
