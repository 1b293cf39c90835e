/*
 * Pairs each connectivity probe outcome with the fixed integer code held in its public code field.
 */
package app.telemetry;

public enum ConnectivityProbeResult {
    SUCCEEDED(4),
    SUCCEEDED_ALT(5),
    FAILED(9),
    FAILED_BLOCKED_DNS(8),
    FAILED_BLOCKED_ALT(7),
    FAILED_MISSING_DNS_RECORD(6);

    public final int code;

    ConnectivityProbeResult(int code) {
        this.code = code;
    }
}
