package app.telemetry

/**
 * The client certificate (PKCS12, under MtlsConfigurator's password) that the device-auth
 * requests present for mutual TLS; SdkClient hands it to AuthenticatorImpl.create. Like
 * CertificateStore's embedded keys it is a placeholder: MtlsConfigurator then logs and keeps the
 * platform's TLS.
 */
object ClientCertificate {
    val instance: ByteArray = byteArrayOf()
}
