package app.net.https

import app.device.id.SupplierBackedRequestState
import java.util.concurrent.atomic.AtomicInteger

/**
 * Base [RequestState] with its own attempt counter; [fromSupplier] creates one
 * backed by the given supplier.
 */
internal abstract class AttemptCountedSupplier : RequestState {
    /**
     * Each instance starts at zero; AtomicInteger lets threads update the count without locking.
     */
    override val attempts: AtomicInteger = AtomicInteger(0)

    companion object {

        // Static, so Java callers need no Companion reference.
        @JvmStatic
        fun fromSupplier(supplier: () -> String?): AttemptCountedSupplier {
            return SupplierBackedRequestState(supplier)
        }
    }
}
