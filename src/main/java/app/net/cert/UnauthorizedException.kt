package app.net.cert

/**
 * The server answered 401 to a token request: it no longer accepts the device's certificate, so
 * AuthenticatorImpl deletes the keys.
 */
object UnauthorizedException : AuthException("Certificate rejected by the server")
