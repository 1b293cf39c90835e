/* Stand-in for Expo modules core (the Expo host, npm source only): only the members this project calls. */
package expo.modules.kotlin

import android.app.Activity
import android.content.Context

class AppContext(val reactContext: Context?, currentActivity: () -> Activity?) {
    val activityProvider: ActivityProvider? = object : ActivityProvider {
        override val currentActivity: Activity? get() = currentActivity()
    }
}

interface ActivityProvider {
    val currentActivity: Activity?
}
