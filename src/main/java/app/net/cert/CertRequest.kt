/*
 * Wraps a single string as the value of a certificate request.
 */
package app.net.cert

class CertRequest(val value:String)
