/* Stand-in for the React Native host (not available off-device): only the members this project calls. */
package com.facebook.react.bridge;

public abstract class BaseJavaModule implements NativeModule {
}
