/*
 * Bundles a lifecycle state with a weakly referenced activity and an optional saved bundle.
 */
package app.device.id

import android.os.Bundle
import java.lang.ref.WeakReference

data class ActivityLifecycleEvent(
    val state: ActivityEvent,
    val activity: WeakReference<Any?> = WeakReference(null),
    val savedInstanceState: Bundle? = null
)
