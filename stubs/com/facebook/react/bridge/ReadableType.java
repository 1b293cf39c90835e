/* Stand-in for the React Native host (not available off-device): only the members this project calls. */
package com.facebook.react.bridge;

public enum ReadableType {
    Null, Boolean, Number, String, Map, Array
}
