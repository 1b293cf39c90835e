/*
 * Puts a "dri" object into the root JSON with DRM properties for three schemes. Each scheme is
 * included only when its entry exists in the "dri" config array. If that array is absent, nothing
 * is written. Errors while reading or collecting are swallowed, and whatever was gathered before
 * the error is still written.
 */
package app.telemetry

import app.telemetry.DrmInfo.clearKeyUuid
import app.telemetry.DrmInfo.collectDrmProps
import app.telemetry.DrmInfo.drmSchemeUuid
import app.telemetry.DrmInfo.playReadyUuid
import org.json.JSONException
import org.json.JSONObject

class DriInfoCollector(private val root: JSONObject) {

    fun collect() {
        val result = JSONObject()
        var ran = true
        try {
            val dri = ConfigLookup.getConfigArray("dri") ?: run {
                ran = false
                return
            }
            val wV = RemoteConfigUtils.getFeatureConfig(dri, "wV", JSONObject::class.java) as JSONObject?
            val cK = RemoteConfigUtils.getFeatureConfig(dri, "cK", JSONObject::class.java) as JSONObject?
            val pR = RemoteConfigUtils.getFeatureConfig(dri, "pR", JSONObject::class.java) as JSONObject?

            val wVInfo = if (wV != null) collectDrmProps(wV, drmSchemeUuid, 18) else null
            // Each scheme gets its own UUID and number for collectDrmProps: ClearKey is passed 21
            // and the other two are passed 18.
            val cKInfo = if (cK != null) collectDrmProps(cK, clearKeyUuid, 21) else null
            val pRInfo = if (pR != null) collectDrmProps(pR, playReadyUuid, 18) else null

            try {
                if (wVInfo != null) result.put("wV", wVInfo)

                if (cKInfo != null) result.put("cK", cKInfo)

                if (pRInfo != null) result.put("pR", pRInfo)
            } catch (ignored: JSONException) {
            }
        } catch (ex: Throwable) {
        }

        if (ran) root.put("dri", result)
    }
}
