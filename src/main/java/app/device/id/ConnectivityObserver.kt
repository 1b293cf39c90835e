package app.device.id

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * This is a single process-wide callback; the status stays UNKNOWN until the system reports a
 * network.
 */
internal object ConnectivityObserver : ConnectivityManager.NetworkCallback() {
    private var connectivityManager: ConnectivityManager? = null

    /** The networks reported available and not lost since. */
    private val networks = ConcurrentHashMap.newKeySet<Network>()

    val availabilityFlow: MutableStateFlow<ConnectivityStatus> = MutableStateFlow(
        ConnectivityStatus(
            availability = NetworkAvailability.UNKNOWN,
            network = null
        )
    )

    // Registers for validated internet networks; returns false if registration fails.
    @JvmStatic
    fun register(context: Context): Boolean = runCatching {
        // A missing service makes the cast throw, and runCatching turns that or any registration
        // error into false.
        connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            .build()
        connectivityManager?.registerNetworkCallback(request, this)
        // The default network the system has now counts at once, before any callback comes.
        connectivityManager?.activeNetwork?.let(::onAvailable)
        true
    }.getOrDefault(false)

    suspend fun waitForAvailability(timeoutMs: Long): Boolean {
        // The deadline is absolute: timeoutMs 5000 at time T gives T+5000. With 1 s polling, false
        // can arrive up to a second late.
        val deadline = timeoutMs.plus(System.currentTimeMillis())
        while (availabilityFlow.value.availability != NetworkAvailability.AVAILABLE) {
            if (System.currentTimeMillis() > deadline) {
                return false
            }
            delay(1000)
        }
        return true
    }

    /**
     * Polls every second with no timeout and returns only once AVAILABLE, so only cancellation
     * stops it.
     */
    suspend fun awaitAvailability(): Boolean {
        while (availabilityFlow.value.availability != NetworkAvailability.AVAILABLE) {
            delay(1000)
        }
        return true
    }

    override fun onAvailable(network: Network) {
        networks += network
        availabilityFlow.value = ConnectivityStatus(NetworkAvailability.AVAILABLE, network)
    }

    override fun onLost(network: Network) {
        networks -= network
        // Another network still up keeps the status AVAILABLE. LOST keeps the lost network; a later
        // onAvailable replaces the whole status.
        availabilityFlow.value = networks.firstOrNull()?.let { ConnectivityStatus(NetworkAvailability.AVAILABLE, it) }
            ?: ConnectivityStatus(NetworkAvailability.LOST, network)
    }

    override fun onUnavailable() {
        availabilityFlow.value = ConnectivityStatus(NetworkAvailability.UNAVAILABLE, null)
    }
}
