/* Stand-in for the React Native host's part: loads packages, calls @ReactMethods by name, records callbacks, promises and emitted events. */
package host

import android.content.Context
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.modules.core.DeviceEventManagerModule
import org.json.JSONArray
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.CopyOnWriteArrayList

class ReactHost(application: Context) {
    val context = ReactApplicationContext(application)
    val modules = LinkedHashMap<String, NativeModule>()

    /** Events emitted to JavaScript, as "name json". */
    val events = CopyOnWriteArrayList<String>()

    init {
        DeviceKeyStore.install()
        context.registerJSModule(
            DeviceEventManagerModule.RCTDeviceEventEmitter::class.java,
            object : DeviceEventManagerModule.RCTDeviceEventEmitter {
                override fun emit(eventName: String, data: Any?) {
                    events.add("$eventName ${Call.json(data)}")
                }
            })
    }

    fun load(reactPackage: ReactPackage) {
        reactPackage.createNativeModules(context).forEach { modules[it.name] = it }
    }

    /**
     * Calls [method] of [module] with [args]; the callbacks and the promise that the method takes
     * after them are the host's, recorded in the returned call.
     */
    fun call(module: String, method: String, args: JSONArray): Call {
        val target = modules[module] ?: throw IllegalArgumentException("no module $module")
        val found = target.javaClass.methods.firstOrNull { it.name == method && it.isAnnotationPresent(ReactMethod::class.java) }
            ?: throw IllegalArgumentException("no method $module.$method")
        val types = found.parameterTypes
        val call = Call(types.any { it == Callback::class.java || it == Promise::class.java })
        var next = 0
        var callbacks = 0
        val values = types.map { type ->
            when (type) {
                Callback::class.java -> {
                    val label = "callback ${++callbacks}"
                    Callback { a -> call.record("$label: ${Call.json(a.toList())}") }
                }
                Promise::class.java -> object : Promise {
                    override fun resolve(value: Any?) = call.record("resolved: ${Call.json(value)}")
                    override fun reject(throwable: Throwable) = call.record("rejected: ${throwable.message}")
                }
                else -> convert(if (next < args.length()) args.get(next++) else null, type)
            }
        }
        try {
            found.invoke(target, *values.toTypedArray())
        } catch (e: InvocationTargetException) {
            // An exception thrown by the method is only recorded here. In React Native it goes to
            // the native module call exception handler, which by default rethrows it.
            call.record("error: ${e.targetException}")
        }
        return call
    }

    private fun convert(value: Any?, type: Class<*>): Any? {
        val readable = Call.readable(value)
        return when (type) {
            Double::class.javaPrimitiveType, Double::class.javaObjectType -> (readable as Number?)?.toDouble()
            Int::class.javaPrimitiveType, Int::class.javaObjectType -> (readable as Number?)?.toInt()
            else -> readable
        }
    }
}
