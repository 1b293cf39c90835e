/*
 * Keeps one uuid shared across installed packages that expose the same content provider path. A
 * fresh uuid is written to this package's provider and to a per-package key-value database. Other
 * packages' providers are then queried, and if one returns a uuid that sorts lower, that uuid
 * replaces the local one in both places. Every provider, package manager and database access is
 * wrapped in runCatching, so a failure yields null or is ignored instead of propagating.
 */
package app.telemetry

import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import app.device.id.KeyValueStore
import com.aldabex.mobile.fortersdk.providers.FTRHXContentProvider
import java.util.UUID

class SharedUuidManager(private val ctx: Context) : LeaderUuidSync(ctx) {

    companion object {
        private const val HX_COLUMN = "hx"
    }

    override val intentAction: String = "aldabex.intent.action.fm"

    /**
     * The authority embeds this package's name, so each package exposes its own provider;
     * readSharedUuid builds the same form for another package name.
     */
    fun buildProviderUri(): Uri =
        Uri.parse("content://com.aldabex.mobile.${ctx.packageName}.ftrhxcontentprovider/$HX_COLUMN")

    override fun publishUuid(uuid: String) {
        insertUuid(buildProviderUri(), uuid)
    }

    override fun readSharedUuid(packageName: String): String? =
        queryUuid(Uri.parse("content://com.aldabex.mobile.$packageName.ftrhxcontentprovider/$HX_COLUMN"))

    /**
     * Returns the hx column of the first row. It returns null when the cursor is null or empty or
     * when the query throws, including the exception from getColumnIndexOrThrow when the column is
     * missing.
     */
    fun queryUuid(uri: Uri): String? = runCatching {
        ctx.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(cursor.getColumnIndexOrThrow(HX_COLUMN)) else null
        }
    }.getOrNull()

    fun insertUuid(uri: Uri, uuid: String) {
        runCatching {
            ctx.contentResolver.insert(uri, ContentValues(1).apply {
                put(HX_COLUMN, uuid)
            })
        }
    }

    // Looks up a uuid already shared by another installed package.
    fun findDominantUuid(): Pair<String, Int>? = runCatching {
        val ownPackage = ctx.packageName
        // Drops the own package, removes duplicates, and takes the first package whose
        // SharedUuidReader result is non-null. The sequence is lazy, so packages after that one
        // are never queried.
        candidatePackages()
            .map { ApplicationInfo().apply { this.packageName = it } }
            .asSequence()
            .filter(OtherPackageFilter(ownPackage))
            .distinct()
            .mapNotNull(SharedUuidReader(this))
            .firstOrNull()
    }.getOrNull()

    /**
     * Publishes the fresh uuid before searching, so peers racing at the same moment can see it.
     * Example: with a local uuid starting with c, a peer result of (a…, 3) gives (a…, 3), while a
     * peer uuid starting with f keeps the local uuid with count 0. On any exception, a new random
     * uuid is returned with count 0 and is not stored.
     */
    fun resolveSharedUuid(): Pair<String, Int> = runCatching {
        var uuid = UUID.randomUUID().toString()
        insertUuid(buildProviderUri(), uuid)
        applyUuid(uuid)
        val dominant = findDominantUuid()
        var count = 0
        if (dominant != null) {
            val (dominantUuid, dominantCount) = dominant
            // The lexicographically smallest uuid wins when several packages race.
            if (dominantUuid < uuid) {
                insertUuid(buildProviderUri(), dominantUuid)
                applyUuid(dominantUuid)
                "Race detected \u2013 switched to dominant shared uuid $dominantUuid"
                uuid = dominantUuid
                count = dominantCount
            }
        }
        uuid to count
    }.getOrElse { UUID.randomUUID().toString() to 0 }

    fun readDbUuid(): String? = runCatching {
        // Opens the same per-package database file that applyUuid writes, and closes it through
        // use.
        KeyValueStore(ctx, "ftr_${ctx.packageName}.db")
            .use { it.getValue2(HX_COLUMN) }
    }.getOrNull()

    override fun applyUuid(uuid: String) {
        runCatching {
            KeyValueStore(
                ctx, "ftr_${ctx.packageName}.db"
            ).use { store ->
                store.setValue2(HX_COLUMN, uuid)
                // Records the write time in epoch milliseconds under hx_ts next to the uuid.
                store.setValue2("${HX_COLUMN}_ts", System.currentTimeMillis().toString())
            }
        }
    }

    // Makes sure the shared content provider is enabled.
    override fun clearUuid() {
        runCatching {
            ctx.packageManager.setComponentEnabledSetting(
                ComponentName(ctx, FTRHXContentProvider::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
        }
    }
}
