/* Stand-in for the Expo modules host's part: creates modules, calls async functions by name with converted arguments, delivers activity results. */
package host

import android.app.Activity
import android.content.Context
import android.content.Intent
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.Promise
import expo.modules.kotlin.events.OnActivityResultPayload
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinitionData
import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record
import org.json.JSONArray
import org.json.JSONObject

class ExpoHost(reactContext: Context, currentActivity: () -> Activity?) {
    val appContext = AppContext(reactContext, currentActivity)
    val modules = LinkedHashMap<String, ModuleDefinitionData>()

    /** Runs the module's definition and its OnCreate, as the host does when the app starts. */
    fun load(module: Module) {
        module.appContext = appContext
        val definition = module.definition()
        modules[definition.name] = definition
        definition.onCreate?.invoke()
    }

    fun call(module: String, function: String, args: JSONArray): Call {
        val definition = modules[module] ?: throw IllegalArgumentException("no module $module")
        val target = definition.functions[function] ?: throw IllegalArgumentException("no function $module.$function")
        val call = Call(true)
        val promise = object : Promise {
            override fun resolve(value: Any?) = call.record("resolved: ${Call.json(value)}")
            override fun reject(exception: CodedException) = call.record("rejected: ${exception.message}")
        }
        try {
            // A missing argument becomes null here. Expo rejects a call that passes fewer
            // arguments than the function's required parameters.
            val values = target.parameterTypes.mapIndexed { i, type -> convert(if (i < args.length()) args.get(i) else null, type) }
            target.body(values.toTypedArray(), promise)
        } catch (e: Exception) {
            promise.reject(e as? CodedException ?: CodedException(e.toString(), e))
        }
        return call
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        modules.values.forEach { it.onActivityResult?.invoke(activity, OnActivityResultPayload(requestCode, resultCode, data)) }
    }

    private fun convert(value: Any?, type: Class<*>): Any? = when {
        value == null || value == JSONObject.NULL -> null
        type == java.lang.Double::class.java -> (value as Number).toDouble()
        type == java.lang.Integer::class.java -> (value as Number).toInt()
        type == java.lang.Boolean::class.java -> value as Boolean
        type == String::class.java -> value as String
        // List elements are passed as raw JSON values, with JSONObject.NULL turned into null. Expo
        // instead converts each element to the list's declared element type.
        type == List::class.java -> (value as JSONArray).let { array -> List(array.length()) { array.opt(it).takeIf { v -> v != JSONObject.NULL } } }
        Record::class.java.isAssignableFrom(type) -> record(value as JSONObject, type)
        else -> throw IllegalArgumentException("cannot convert $value to ${type.simpleName}")
    }

    /** A JavaScript object as a record: a new [type] whose @Field properties (its own and inherited) take the object's keys. */
    private fun record(value: JSONObject, type: Class<*>): Any {
        val record = type.getDeclaredConstructor().newInstance()
        generateSequence<Class<*>>(type) { it.superclass }.flatMap { it.declaredFields.asSequence() }
            .filter { it.isAnnotationPresent(Field::class.java) && value.has(it.name) }
            .forEach { it.isAccessible = true; it.set(record, convert(value.get(it.name), it.type)) }
        return record
    }
}
