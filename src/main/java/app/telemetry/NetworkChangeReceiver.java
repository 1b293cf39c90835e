/*
 * Listens for connectivity-change broadcasts and feeds them to the SDK client. A synchronized
 * registered flag keeps register and unregister from running twice. Each broadcast queues a
 * network event, and a switch from disconnected to connected flushes the buffer.
 */
package app.telemetry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.config.SdkConfig;

public final class NetworkChangeReceiver extends BroadcastReceiver {
    public static final IntentFilter CONNECTIVITY_FILTER = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    /**
     * Guards against registering twice and against unregistering a receiver that isn't registered,
     * which Android rejects with IllegalArgumentException.
     */
    public boolean registered = false;

    public synchronized void register(Context context) {
        if (context != null) {
            if (!this.registered) {
                this.registered = true;
                context.registerReceiver(this, CONNECTIVITY_FILTER);
            }
        }
    }

    public synchronized void unregister(Context context) {
        if (context != null) {
            if (this.registered) {
                this.registered = false;
                context.unregisterReceiver(this);
            }
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        SdkClient client = SdkClient.instance;
        // The state is checked again after queueing, because the client may have changed state
        // meanwhile.
        if (client.validateState(false, false)) {
            if (!client.isBackgroundBlocked()) {
                client.scheduleAnalytics();
            }
            client.queueEvent(FeatureSelector.selectNetworkFeature());
            boolean connected = NetworkUtils.isConnected(context);
            if (client.validateState(false, false)) {
                SdkConfig config = client.getConfiguration();
                if (config != null) {
                    // Flushes only on a disconnected-to-connected change; the stored flag is
                    // updated afterwards so the next broadcast compares against this one.
                    if (!config.isConnected() && connected) {
                        client.flushBuffer();
                    }
                    config.setConnected(connected);
                }
            }
        }
    }
}
