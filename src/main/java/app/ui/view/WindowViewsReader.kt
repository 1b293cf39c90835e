/*
 * Lists the root views of the process's windows. From Android Q on it uses the public
 * WindowInspector API; before that it reads the private mViews field of WindowManagerGlobal
 * through reflection. The reflective handles resolve lazily on first use, and any failure is
 * logged and turned into an empty list.
 */
package app.ui.view

import android.view.View
import android.view.inspector.WindowInspector
import logging.MetricsRecorder
import sdk.BuildSdkVersionProvider
import java.lang.reflect.Field

object WindowViewsReader {

    /**
     * A Kotlin lazy whose initializer throws stays uninitialized, so a failed lookup is retried on
     * the next call, and its exception reaches the catch in getGlobalWindowViews.
     */
    private val windowManagerGlobalClassLazy: Lazy<Class<*>?> = lazy {
        Class.forName("android.view.WindowManagerGlobal")
    }

    private val windowManagerGlobalLazy: Lazy<Any?> = lazy {
        // getInstance is static, so it is invoked with a null receiver.
        windowManagerGlobalClass?.getMethod("getInstance")?.invoke(
            null
        )
    }

    private val viewsFieldLazy: Lazy<Field?> = lazy {
        windowManagerGlobalClass?.getDeclaredField("mViews")
    }

    private val windowManagerGlobalClass: Class<*>?
        get() = windowManagerGlobalClassLazy.value

    private val windowManagerGlobal: Any?
        get() = windowManagerGlobalLazy.value

    private val viewsField: Field?
        get() = viewsFieldLazy.value

    fun getGlobalWindowViews(
        internalLogger: MetricsRecorder,
        buildSdkVersionProvider: BuildSdkVersionProvider = BuildSdkVersionProvider.getDefault(),
    ): List<View> {
        return try {
            if (buildSdkVersionProvider.isAtLeastQ()) {
                WindowInspector.getGlobalWindowViews()
            } else {
                collectViews(windowManagerGlobal, viewsField)
            }
        } catch (throwable: Throwable) {
            // The failure is logged and no views are returned.
            internalLogger.log(
                MetricsRecorder.Level.ERROR,
                MetricsRecorder.Category.TELEMETRY,
                { "SR WindowInspector failed to retrieve the decor views" },
                throwable,
                true,
            )
            emptyList()
        }
    }

    fun collectViews(
        windowManagerGlobal: Any?,
        viewsField: Field?,
    ): List<View> {
        if (windowManagerGlobal == null || viewsField == null) {
            return emptyList()
        }

        // The field is private, so access must be enabled before reading. A refusal throws, and
        // when reached through getGlobalWindowViews it is caught there.
        viewsField.isAccessible = true
        val viewsArray = viewsField.get(windowManagerGlobal)

        // The field may hold a List or an array. Entries that are not Views are dropped, and any
        // other type yields an empty list.
        return when (viewsArray) {
            is List<*> -> {
                viewsArray.mapNotNull { it as? View }
            }
            is Array<*> -> {
                viewsArray.toList().mapNotNull { it as? View }
            }
            else -> {
                return emptyList()
            }
        }
    }
}
