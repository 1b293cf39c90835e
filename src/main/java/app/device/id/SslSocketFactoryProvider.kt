/*
 * Returns the same wrapped socket factory, typed as Any, on every call.
 */
package app.device.id

import javax.net.ssl.SSLSocketFactory

internal class SslSocketFactoryProvider(
    private val factory: SSLSocketFactory
) : () -> Any {
    override fun invoke(): Any = factory
}
