package app.telemetry;

import android.content.Context;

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
        return EventPayloadKt.shouldSend(this);
    }

    @Override
    public final JSONObject toTrimmedJson() throws JSONException {
        // The trimmed form drops scan results, configured networks, DHCP lease duration and
        // traffic stats, and keeps the rest of the payload.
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
    public final Object collectPayload(Context context, Wf.e_2 continuation) {
        // Runs WifiStateCollector on the resolved dispatcher. Only Xf.b_2.e() is passed back; any
        // other result becomes Rf.E_2.a.
        Object result = Bh.i_2.g(DispatcherProvider.instance.resolveDispatcher(Bh.f0_2.a(), ScopeSetter.instance).getCoroutineContext(), new WifiStateCollector(this, context, null), continuation);
        return result == Xf.b_2.e() ? result : Rf.E_2.a;
    }
}
