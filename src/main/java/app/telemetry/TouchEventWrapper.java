/*
 * Builds a MotionEventRecord from one MotionEvent, with null and 0 for the other arguments.
 */
package app.telemetry;

import android.view.MotionEvent;

public final class TouchEventWrapper extends MotionEventRecord {
    public TouchEventWrapper(MotionEvent event) {
        super(null, event, 0);
    }
}
