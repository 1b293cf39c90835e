/*
 * Raised when the SDK token is unavailable; its message points to a missing init() call, and it
 * has no cause.
 */
package app.telemetry;

import app.errors.SdkException;

public final class TokenUnavailableException extends SdkException {
    public TokenUnavailableException() {
        super("Aldabex token is unavailable. Did you call init()?", null);
    }
}
