/*
 * Reads the tracing state and pauses, resumes or stops a background trace.
 */
package app.devtools;

import com.facebook.react.devsupport.inspector.TracingState;

public interface TracingController {
    TracingState getTracingState();

    void resumeBackgroundTrace();

    boolean pauseAndAnalyzeBackgroundTrace();

    void stopBackgroundTrace();
}
