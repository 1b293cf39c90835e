package app.telemetry

import android.content.pm.ApplicationInfo
import android.net.Uri

class ProviderUriLookup(
    val owner: SharedUuidManager,
) : (IndexedValue<ApplicationInfo>) -> Pair<String, Int>? {

    // Queries the hx content provider of the given app and pairs its value with the next index.
    override fun invoke(entry: IndexedValue<ApplicationInfo>): Pair<String, Int>? {
        val packageName = entry.value.packageName
        // The authority is built from each app's package name, so only apps exposing this provider
        // can answer; a null result skips the app.
        val authority = "com.aldabex.mobile."+packageName+".ftrhxcontentprovider"
        val uri = Uri.parse("content://"+authority+"/hx")
        val uuid = owner.queryUuid(uri)
        if(uuid != null) {
            // The returned index is one past the entry's own index.
            return Pair(uuid, entry.index + 1)
        }
        return null
    }
}
