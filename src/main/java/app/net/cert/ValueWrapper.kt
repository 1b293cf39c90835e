package app.net.cert

/**
 * Not a data class, so two instances compare by identity.
 */
class ValueWrapper(val value:String)
