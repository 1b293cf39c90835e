/*
 * Registers a TracingListener to receive tracing state changes and messages.
 */
package app.devtools;

public interface PerfMonitorSource {
    void addPerfMonitorListener(TracingListener tracingListener);
}
