/*
 * Adapts a NetworkChangeReceiver to the DataPlugin start and stop calls: start registers the
 * receiver against the held Context, and stop unregisters it.
 */
package app.telemetry;

import android.content.Context;

/**
 * Ties the receiver to lifecycle start and stop. Repeated calls do nothing extra because the
 * receiver tracks its own registration.
 */
public final class NetworkChangePlugin implements DataPlugin {
    public final Context context;
    public final NetworkChangeReceiver receiver;

    /**
     * Both references are kept for the plugin's life, so register and unregister always get the
     * same context.
     */
    public NetworkChangePlugin(Context context, NetworkChangeReceiver networkChangeReceiver) {
        this.context = context;
        this.receiver = networkChangeReceiver;
    }

    @Override
    public final void stop() {
        this.receiver.unregister(this.context);
    }

    @Override
    public final void start() {
        this.receiver.register(this.context);
    }
}
