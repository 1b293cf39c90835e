/* Stand-in for Expo modules core (the Expo host, npm source only): only the members this project calls. */
package expo.modules.kotlin.events

import android.content.Intent

data class OnActivityResultPayload(val requestCode: Int, val resultCode: Int, val data: Intent?)
