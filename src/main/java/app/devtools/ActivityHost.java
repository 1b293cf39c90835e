/*
 * Gives access to the current Activity and to its tracing host.
 */
package app.devtools;

import android.app.Activity;

public interface ActivityHost {
    Activity getCurrentActivity();
    TracingHost getHost();
}
