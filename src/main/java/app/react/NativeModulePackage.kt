/*
 * Registers two native modules with the React Native bridge and contributes no view managers. Each
 * call to createNativeModules builds a fresh pair of modules, so every application context gets
 * its own instances, returned as a mutable list.
 */
package app.react

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.uimanager.ViewManager
import com.sydenex.GoogleWalletModule
import com.sydenex.RNFsAuthFlowEmitter

class NativeModulePackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf<ReactContextBaseJavaModule>(
            GoogleWalletModule(reactContext),
            RNFsAuthFlowEmitter(reactContext)
        ).toMutableList()
    }

    override fun createViewManagers(
        reactContext: ReactApplicationContext
    ): MutableList<ViewManager<*, *>> {
        return mutableListOf()
    }
}
