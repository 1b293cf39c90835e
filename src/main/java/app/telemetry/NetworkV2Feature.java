/*
 * Describes the second network event. Its trimmed JSON drops the heaviest Wi-Fi details, and its
 * payload is gathered by WifiStateCollector on a coroutine dispatcher. Availability and support
 * checks go to the shared EventValidator and EventPayloadKt helpers.
 */
package app.telemetry;

import android.content.Context;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkV2Feature extends BaseEvent implements ConfigFeature {
    public NetworkV2Feature() {
        super(EventType.NETWORK_V2);
    }

    @Override
    public final boolean isAvailable() throws JSONException {
        return EventValidator.isValid(this);
    }

    @Override
    public final boolean isSupported() {
        return EventPayloadKt.checkSupported(this);
    }

    @Override
    public final JSONObject toTrimmedJson() throws JSONException {
        // Removes Wi-Fi scan results, configured networks, the DHCP lease duration and traffic
        // stats; missing objects are skipped without error.
        JSONObject json = EventPayloadKt.toPayload(this);
        JSONObject wifi = json.optJSONObject("wifi");
        if (wifi != null) {
            wifi.remove("scanResults");
            wifi.remove("confNets");
            JSONObject dhcp = wifi.optJSONObject("dhcp");
            if (dhcp != null) {
                dhcp.remove("leaseDur");
            }
        }
        json.remove("trafficStats");
        return json;
    }

    @Override
    public final Object collectPayload(Context context, Continuation<? super Unit> continuation) {
        // Runs WifiStateCollector on the resolved dispatcher. Only COROUTINE_SUSPENDED is passed
        // back; any other result becomes Unit.
        Object result = BuildersKt.withContext(DispatcherProvider.INSTANCE.resolveDispatcher(Dispatchers.getDefault(), ScopeSetter.Companion.getInstance()).getCoroutineContext(), new WifiStateCollector(this, context), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
