/* Stand-in for the React Native host (not available off-device): only the members this project calls. */
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.Map;

/** Pure Java map; values are read back as put (Number, Boolean, String, ReadableMap, ReadableArray, null). */
public class WritableNativeMap implements WritableMap {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /** Host side: the entries in insertion order. */
    public Map<String, Object> toHashMap() {
        // Hands back the live backing map, with nested values unconverted, while React Native
        // builds a new HashMap with nested maps and arrays converted.
        return values;
    }

    @Override
    public ReadableMapKeySetIterator keySetIterator() {
        final java.util.Iterator<String> keys = values.keySet().iterator();
        return new ReadableMapKeySetIterator() {
            @Override
            public boolean hasNextKey() {
                return keys.hasNext();
            }

            @Override
            public String nextKey() {
                return keys.next();
            }
        };
    }

    @Override
    public ReadableType getType(String name) {
        // A missing key reads as Null here, while React Native throws NoSuchKeyException.
        return WritableNativeArray.typeOf(values.get(name));
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) values.get(name);
    }

    @Override
    public double getDouble(String name) {
        return ((Number) values.get(name)).doubleValue();
    }

    @Override
    public String getString(String name) {
        return (String) values.get(name);
    }

    @Override
    public ReadableMap getMap(String name) {
        return (ReadableMap) values.get(name);
    }

    @Override
    public ReadableArray getArray(String name) {
        return (ReadableArray) values.get(name);
    }

    public void putNull(String key) {
        values.put(key, null);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    @Override
    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putMap(String key, ReadableMap value) {
        values.put(key, value);
    }

    public void putArray(String key, ReadableArray value) {
        values.put(key, value);
    }
}
