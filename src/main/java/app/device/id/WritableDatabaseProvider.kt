/*
 * Supplies the store helper's writable database each time it is invoked.
 */
package app.device.id

import android.database.sqlite.SQLiteDatabase

internal class WritableDatabaseProvider(
	private val store: KeyValueStore
) : () -> SQLiteDatabase {
	override fun invoke(): SQLiteDatabase = store.helper.writableDatabase
}
