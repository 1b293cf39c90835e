/*
 * Parses a successful JSON response body into a Base64-encoded X.509 certificate under "cert" and
 * a string under "token". Any unsuccessful response throws CertificateSigningRequestException
 * carrying the body, so an instance exists only when both fields were read.
 */
package app.net.cert

import android.util.Base64
import app.net.https.NetworkResponse
import java.io.ByteArrayInputStream
import java.security.cert.X509Certificate
import java.security.cert.CertificateFactory
import org.json.JSONObject

class CertificateTokenResponse(networkResult: NetworkResponse) {
    val certificate: X509Certificate
    val token: String

    init {
        if (networkResult.isSuccess()) {
            val jsonObject = JSONObject(networkResult.body)
            // getString throws JSONException when the key is absent, so only an empty value
            // reaches the check below.
            val cert: String? = jsonObject.getString("cert")
            if (cert.isNullOrEmpty()) {
                throw CertificateSigningRequestException("returned certificate is null or empty")
            }

            // An invalid Base64 or certificate encoding throws here, before the token is read.
            val inputStream = ByteArrayInputStream(Base64.decode(cert, Base64.DEFAULT))
            val cf: CertificateFactory = CertificateFactory.getInstance("X.509")
            certificate = cf.generateCertificate(inputStream) as X509Certificate
            token = jsonObject.getString("token")
        } else {
            throw CertificateSigningRequestException(networkResult.body)
        }
    }
}
