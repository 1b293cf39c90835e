/* Stand-in for Expo modules core (the Expo host, npm source only): only the members this project calls. */
package expo.modules.kotlin.modules

import android.app.Activity
import expo.modules.kotlin.Promise
import expo.modules.kotlin.events.OnActivityResultPayload

/** An async function: its parameter types (before the promise) and its body. */
class AsyncFunctionDefinition(val parameterTypes: List<Class<*>>, val body: (Array<Any?>, Promise) -> Unit)

class ModuleDefinitionData(
    val name: String,
    val onCreate: (() -> Unit)?,
    val onActivityResult: ((Activity, OnActivityResultPayload) -> Unit)?,
    val functions: Map<String, AsyncFunctionDefinition>,
)

fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData =
    ModuleDefinitionBuilder().apply(block).build()

@Suppress("FunctionName", "UNCHECKED_CAST")
class ModuleDefinitionBuilder {
    private var name = ""
    private var onCreate: (() -> Unit)? = null
    private var onActivityResult: ((Activity, OnActivityResultPayload) -> Unit)? = null
    val functions = LinkedHashMap<String, AsyncFunctionDefinition>()

    fun Name(name: String) {
        this.name = name
    }

    fun OnCreate(body: () -> Unit) {
        onCreate = body
    }

    fun OnActivityResult(body: (Activity, OnActivityResultPayload) -> Unit) {
        onActivityResult = body
    }

    fun AsyncFunction(name: String, body: (Promise) -> Unit) {
        functions[name] = AsyncFunctionDefinition(emptyList()) { _, promise -> body(promise) }
    }

    inline fun <reified P0> AsyncFunction(name: String, crossinline body: (P0, Promise) -> Unit) {
        functions[name] = AsyncFunctionDefinition(listOf(P0::class.java)) { a, promise -> body(a[0] as P0, promise) }
    }

    inline fun <reified P0, reified P1> AsyncFunction(name: String, crossinline body: (P0, P1, Promise) -> Unit) {
        functions[name] = AsyncFunctionDefinition(listOf(P0::class.java, P1::class.java)) { a, promise ->
            body(a[0] as P0, a[1] as P1, promise)
        }
    }

    /**
     * The overloads here stop at three parameters before the promise, whereas Expo's builder
     * accepts functions with more.
     */
    inline fun <reified P0, reified P1, reified P2> AsyncFunction(name: String, crossinline body: (P0, P1, P2, Promise) -> Unit) {
        functions[name] = AsyncFunctionDefinition(listOf(P0::class.java, P1::class.java, P2::class.java)) { a, promise ->
            body(a[0] as P0, a[1] as P1, a[2] as P2, promise)
        }
    }

    fun build() = ModuleDefinitionData(name, onCreate, onActivityResult, functions)
}
