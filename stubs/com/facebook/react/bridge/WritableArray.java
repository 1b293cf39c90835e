/* Stand-in for the React Native host (not available off-device): only the members this project calls. */
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
    void pushNull();

    void pushBoolean(boolean value);

    void pushDouble(double value);


    void pushString(String value);

    void pushMap(ReadableMap map);

    void pushArray(ReadableArray array);
}
