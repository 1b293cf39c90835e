/*
 * Declares playback over an index range with a completion callback, item creation at a given size,
 * seeking, clearing and stopping.
 */
package app.ring;

import kotlin.jvm.functions.Function0;

public interface Renderer {
    void start(int fromIndex, int toIndex, Function0 onFinished);

    RenderItem create(int index, int width, int height);

    void seek(int index);

    void clear();

    void onStop();

    /**
     * Supplies an empty default for onStop.
     */
    abstract class RendererDefaults {
        public static void onStop(Renderer renderer) {
        }
    }
}
