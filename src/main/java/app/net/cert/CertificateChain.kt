package app.net.cert

import java.security.cert.X509Certificate

/**
 * Data class equality compares the list's current contents, and the list stays mutable.
 */
data class CertificateChain(val value: ArrayList<X509Certificate>)
