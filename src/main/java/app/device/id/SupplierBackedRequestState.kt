/*
 * supplier runs on every url read, so the URL may differ between attempts; the attempt count comes
 * from AttemptCountedSupplier.
 */
package app.device.id

import app.net.https.AttemptCountedSupplier

/** A URL source whose URL is asked of [supplier] at each attempt; null when it has none. */
internal class SupplierBackedRequestState(
    private val supplier: () -> String?,
) : AttemptCountedSupplier() {
    override val url: String?
        get() = supplier()
}
