/*
 * Each time sync runs, it passes the context and the holder's current config to
 * SdkInfoWriter.write.
 */
package app.telemetry

import android.content.Context

class SdkInfoSyncer(private val context: Context, private val holder: AppActiveCollector) {

    fun sync() {
        SdkInfoWriter.write(context, holder.config)
    }
}
