/*
 * Exposes a React Native native module whose only member is its name, RNFsAuthFlowEmitter, which
 * is how JavaScript looks it up.
 */
package com.sydenex

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

/** Registered with the wallet module by NativeModulePackage; JavaScript finds it by its name. */
class RNFsAuthFlowEmitter(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String {
    return "RNFsAuthFlowEmitter"
  }
}
