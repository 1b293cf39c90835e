package app.net.https

internal object MapHelper {
    /**
     * Returns the same map instance, exposed as a static for Java callers.
     */
    @JvmStatic
    fun asMap(value: Map<*, *>): Map<*, *> = value
}
