package app.telemetry

import android.content.pm.ApplicationInfo
import android.net.Uri

class ProviderUriLookup(
    val owner: SharedUuidManager,
) : (IndexedValue<ApplicationInfo>) -> Pair<String, Int>? {

    // Queries the hx content provider of the given app and pairs its value with the next index.
    override fun invoke(entry: IndexedValue<ApplicationInfo>): Pair<String, Int>? {
        var index = entry.index
        val info = entry.value
        val manager = this.owner
        val packageName = info.packageName
        // The authority is built from each app's package name, so only apps exposing this provider
        // can answer; a null result skips the app.
        val authority = "com.aldabex.mobile."+packageName+".ftrhxcontentprovider"
        val uri = Uri.parse("content://"+authority+"/hx")
        val uuid = manager.queryUuid(uri)
        if(uuid != null) {
            // The returned index is one past the entry's own index.
            index += 1
            return Pair(uuid, index)
        }
        return null
    }
}
