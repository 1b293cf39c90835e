/*
 * Callback for tracing state changes and for plain string messages.
 */
package app.devtools;

import com.facebook.react.devsupport.inspector.TracingState;

public interface TracingListener {
    void onStateChanged(TracingState state);

    void onMessage(String message);
}
