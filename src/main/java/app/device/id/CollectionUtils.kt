package app.device.id

object CollectionUtils {
    @JvmStatic
    fun isEmpty(value: String?): Boolean = value.isNullOrEmpty()

    /** At most [maxLength] characters of [value]. */
    @JvmStatic
    fun truncate(value: String?, maxLength: Int): String? = value?.take(maxLength)
}
