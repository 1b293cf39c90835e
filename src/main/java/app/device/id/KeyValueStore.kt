/*
 * Wraps the key-value database in synchronized get, set and delete calls on its single table. The
 * writable database opens lazily on first use through WritableDatabaseProvider. Each failure is
 * logged and becomes null, false or a no-op instead of being thrown.
 */
package app.device.id

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteOpenHelper
import java.io.Closeable

internal class KeyValueStore private constructor(
	private val openHelper: SQLiteOpenHelper,
	private val tag: String
) : Closeable {
	constructor(
		context: Context,
		name: String
	) : this(KeyValueDbHelper(context.applicationContext, name), name)

	/**
	 * If opening throws, the exception surfaces inside the calling method's runCatching, and the
	 * next access tries again.
	 */
	private val database by lazy(WritableDatabaseProvider(this))

	internal val helper: SQLiteOpenHelper
		get() = openHelper

	@Synchronized
	fun deleteValue(key: String): Boolean {
		return runCatching {
			// Returns true only when at least one row matched the key.
			database.delete(
				"ftr_key_value",
				"_key = ?",
				arrayOf(key)
			) > 0
		}.getOrElse { error ->
			Logger.d(tag, "deleteValue($key) failed", error, true)
			return false
		}
	}

	override fun close() {
		openHelper.close()
	}

	@Synchronized
	fun getValue(key: String): String? {
		// Returns null both for a missing key and for a failed query, so callers cannot tell the
		// two apart.
		return runCatching {
			database.query(
				"ftr_key_value",
				arrayOf("_value"),
				"_key = ?",
				arrayOf(key),
				null,
				null,
				null,
				"1"
			).use { cursor ->
				if (cursor.moveToFirst()) cursor.getString(0) else null
			}
		}.onFailure { error ->
			Logger.d(tag, "getValue($key) failed", error, true)
		}.getOrNull()
	}

	@Synchronized
	fun setValue(key: String, value: String) {
		runCatching {
			// replace inserts a new row, or overwrites the existing row for the key because _key
			// is UNIQUE.
			database.replace(
				"ftr_key_value",
				null,
				ContentValues(2).apply {
					put("_key", key)
					put("_value", value)
				}
			)
		}.onFailure { error ->
			Logger.d(tag, "setValue($key) failed", error, true)
		}
	}
}
