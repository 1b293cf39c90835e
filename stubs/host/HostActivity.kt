/* Stand-in for the app's main activity (host side): hands activity results on to the React Native and Expo hosts, as the app's activity does. */
package host

import android.app.Activity
import android.content.Intent

class HostActivity : Activity() {
    /** Where results go: the start and the tests point it at their hosts. */
    var onResult: ((Activity, Int, Int, Intent?) -> Unit)? = null

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        onResult?.invoke(this, requestCode, resultCode, data)
    }
}
