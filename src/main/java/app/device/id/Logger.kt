/*
 * Every SDK log line passes through these four calls. errorListener keeps only the last listener
 * set, and it is volatile, so a listener set on one thread is used by logging on any other.
 */
package app.device.id

import android.util.Log

/**
 * The SDK's log. Debug and info lines reach logcat only with developer logs on; warnings and
 * errors always do. A call with report = true and a throwable also goes to the error listener,
 * which the SDK turns into an error event.
 */
object Logger {
    /**
     * Volatile, so switching it on one thread affects logging calls on every other.
     */
    @JvmStatic
    @Volatile
    var devLogsEnabled = false

    @Volatile
    private var errorListener: ((Throwable) -> Unit)? = null

    @JvmStatic
    fun setErrorListener(listener: (Throwable) -> Unit) {
        errorListener = listener
    }

    /**
     * Without JvmOverloads, Java callers of d must pass all four arguments.
     */
    @JvmStatic
    fun d(tag: String, message: String?, throwable: Throwable? = null, report: Boolean = false) {
        if (devLogsEnabled) Log.d(tag, message.orEmpty(), throwable)
        if (report) report(throwable)
    }

    @JvmStatic
    fun info(tag: String, message: String?) {
        if (devLogsEnabled) Log.i(tag, message.orEmpty())
    }

    @JvmStatic
    fun warn(tag: String, message: String?) {
        Log.w(tag, message.orEmpty())
    }

    /**
     * JvmOverloads gives Java callers the shorter forms, with throwable and report defaulted.
     */
    @JvmStatic
    @JvmOverloads
    fun error(tag: String, message: String?, throwable: Throwable? = null, report: Boolean = false) {
        Log.e(tag, message.orEmpty(), throwable)
        if (report) report(throwable)
    }

    private fun report(throwable: Throwable?) {
        if (throwable != null) errorListener?.invoke(throwable)
    }
}
