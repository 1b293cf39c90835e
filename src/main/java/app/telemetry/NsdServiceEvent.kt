/*
 * Event of type NSD built from a discovered network service; its payload holds the host, service
 * name, service type and the service attributes as a nested JSON object of strings.
 */
package app.telemetry

import android.content.Context
import android.net.nsd.NsdServiceInfo
import org.json.JSONObject

class NsdServiceEvent(
    private val serviceInfo: NsdServiceInfo
) : BaseEvent(EventType.NSD), ConfigFeature {

    /**
     * Always true, so isPersistent always reports true.
     */
    private val enabled: Boolean = true

    override fun isSupported(): Boolean = shouldSend(this)
    override fun isPersistent(): Boolean = enabled
    override fun isAvailable(): Boolean = EventValidator.validate(this)

    override fun toTrimmedJson(): JSONObject {
        return toPayload(this)
    }

    override suspend fun collectPayload(context: Context) {
        val props = this.properties
        props.put("host", this.serviceInfo.host)
        props.put("serviceName", this.serviceInfo.serviceName)
        props.put("type", this.serviceInfo.serviceType)

        val attrs = JSONObject()

        for ((key, value) in this.serviceInfo.attributes) {
            // A null attribute value is written as an empty string rather than omitted; other
            // bytes are decoded as UTF-8.
            val byteArray = value ?: ByteArray(0)
            attrs.put(key, String(byteArray, Charsets.UTF_8))
        }

        props.put("attributes", attrs)
    }

}
