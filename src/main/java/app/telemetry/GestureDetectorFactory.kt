/*
 * Executable that builds a GestureDetector whose callbacks reach the listener through a
 * GestureEventForwarder.
 */
package app.telemetry

import android.content.Context
import android.view.GestureDetector
import functions.Executable

internal class GestureDetectorFactory(
    private val context: Context,
    private val listener: GestureEventListener
) : Executable {
    override fun invoke(): Any {
        return GestureDetector(context, GestureEventForwarder(listener))
    }
}
