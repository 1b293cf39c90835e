/*
 * Combines tracing listener registration and background trace control in one interface.
 */
package app.devtools;

public interface TracingHost extends PerfMonitorSource, TracingController {
}
