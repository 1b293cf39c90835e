/*
 * Wraps an existing SSLSocketFactory so that every socket it hands out passes through one hook
 * before reaching the caller. Each createSocket overload forwards its arguments unchanged to
 * delegate. It then routes the result through configure, which calls configureSocket only for SSL
 * sockets. Cipher-suite queries are answered straight from delegate.
 */
package app.net.https

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * Forwards socket creation to [delegate] and lets subclasses adjust every
 * created [SSLSocket] through [configureSocket].
 */
open class DelegatingSocketFactory(
    protected val delegate: SSLSocketFactory
) : SSLSocketFactory() {
    /**
     * Subclasses override this to change protocols or suites. The default returns the socket
     * untouched, so the base class adds no behaviour of its own.
     */
    open fun configureSocket(sslSocket: SSLSocket): SSLSocket = sslSocket

    private fun configure(socket: Socket): Socket =
        if (socket is SSLSocket) configureSocket(socket) else socket

    override fun getDefaultCipherSuites() = delegate.defaultCipherSuites

    override fun getSupportedCipherSuites() = delegate.supportedCipherSuites

    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket =
        configure(delegate.createSocket(s, host, port, autoClose))

    override fun createSocket(host: String, port: Int): Socket =
        configure(delegate.createSocket(host, port))

    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket =
        configure(delegate.createSocket(host, port, localHost, localPort))

    override fun createSocket(host: InetAddress, port: Int): Socket =
        configure(delegate.createSocket(host, port))

    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket =
        configure(delegate.createSocket(address, port, localAddress, localPort))
}
