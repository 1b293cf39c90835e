/*
 * Identifies the user, site and SDK version to authenticate with. The optional name fields default
 * to null.
 */
package app.net.cert

data class AuthenticationParams(
    val userId: String,
    val siteId: String,
    val sdkVer: String,
    val altName: String? = null,
    val commonName: String? = null,
    val email: String? = null,
    val countryName: String? = null,
    val stateOrProvince: String? = null,
    val localityName: String? = null,
    val organizationName: String? = null,
    val organizationUnitName: String? = null,
)
