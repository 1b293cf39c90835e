/*
 * Opens a version-1 SQLite database through NoBackupDirContext, holding one ftr_key_value table
 * with a unique text key and a nullable text value.
 */
package app.device.id

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

internal class KeyValueDbHelper(
	context: Context,
	dbName: String
) : SQLiteOpenHelper(
	/* context = */ NoBackupDirContext(context),
	/* name    = */ dbName,
	/* factory = */ null,
	/* version = */ 1
) {
	override fun onCreate(db: SQLiteDatabase) {
		db.execSQL("CREATE TABLE IF NOT EXISTS ftr_key_value (\n    _id    INTEGER PRIMARY KEY AUTOINCREMENT,\n    _key   TEXT NOT NULL UNIQUE,\n    _value TEXT\n);")
	}

	override fun onUpgrade(
		db: SQLiteDatabase,
		oldVersion: Int,
		newVersion: Int
	) {
		// Any version change drops the table and recreates it, so stored values are lost.
		db.execSQL("DROP TABLE IF EXISTS ftr_key_value")
		onCreate(db)
	}
}
