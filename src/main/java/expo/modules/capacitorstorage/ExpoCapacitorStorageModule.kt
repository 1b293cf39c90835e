/*
 * Exposes a string key-value store to JavaScript, backed by one private SharedPreferences file;
 * OnCreate must run first, because every function reads prefs or writes through the one editor
 * opened there.
 */
package expo.modules.capacitorstorage

import android.content.Context
import android.content.SharedPreferences

import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class ExpoCapacitorStorageModule :Module() {
    private var PREFS_NAME = "CapacitorStorage"
    private lateinit var prefs: SharedPreferences;
    private lateinit var editor: SharedPreferences.Editor;

    private val context
        get() = requireNotNull(appContext.reactContext)

    override fun definition() = ModuleDefinition {
        Name("ExpoCapacitorStorage")


        OnCreate {
            // Only this app reads the file.
            prefs = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE)
            // One shared editor serves set, remove and clear; each apply updates memory at once
            // and writes to disk in the background.
            editor = prefs.edit();

        }

        // A key that was never set resolves null.
        AsyncFunction("get") { key: String, promise: Promise ->
            promise.resolve(prefs.getString(key,null))
        }

        AsyncFunction("set") { key: String, value: String, promise: Promise ->
            editor.putString(key,value)
            editor.apply();
            // Resolves before the disk write finishes, so a following get still sees the value.
            promise.resolve(key)
        }

        AsyncFunction("remove") { key: String, promise: Promise ->
            editor.remove(key);
            editor.apply();
            promise.resolve(key)
        }
        AsyncFunction("keys") { promise: Promise ->
           promise.resolve(prefs.getAll().keys.toList());

        }
        AsyncFunction("clear") { promise: Promise ->
            editor.clear().apply();
            promise.resolve(true)
        }
    }
}
