/*
 * Caches the user id in a volatile field. It loads lazily from the store's "user_id" key and
 * writes through on every set.
 */
package app.device.id

/**
 * In-memory cache is backed by [KeyValueStore]
 */
object UserIdStore {

    @Volatile
    private var cachedUserId: String? = null

    /**
     * This must be assigned before either method runs, or !! throws.
     */
    internal var keyValueDatabase: KeyValueStore? = null


    @Synchronized
    fun getUserId(): String? {
        // An empty cached value also triggers a reload.
        if (cachedUserId.isNullOrEmpty()) {
            cachedUserId = keyValueDatabase!!.getValue("user_id")
        }
        return cachedUserId
    }

    @Synchronized
    fun setUserId(userId: String) {
        cachedUserId = userId
        keyValueDatabase!!.setValue("user_id", userId)
    }

}
