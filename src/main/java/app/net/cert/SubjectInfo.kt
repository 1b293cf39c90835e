/*
 * Every field starts null, so a fresh instance is an empty subject; fields may be set in any
 * order, since the builder applies its own.
 */
package app.net.cert

/**
 * The subject of a certificate request; CertRequestBuilder.setSubject encodes the fields that are
 * set, in its own order.
 */
class SubjectInfo {
    var commonName: String? = null
    var countryName: String? = null
    var organizationName: String? = null
    var organizationalUnitName: String? = null
    var localityName: String? = null
    var stateOrProvinceName: String? = null
    var emailAddress: String? = null
    var serialNumber: String? = null
}
