/*
 * IOException carrying a DNS failure message and an optional underlying cause.
 */
package app.net.https

import java.io.IOException

internal class DnsResolutionException(
    override val message: String,
    override val cause: Throwable?
) : IOException(message, cause)
