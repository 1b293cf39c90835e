/*
 * IOException subtype carrying only a message, with no cause.
 */
package app.net.https

import java.io.IOException

internal class TransportException(
    override val message: String
) : IOException(message)
