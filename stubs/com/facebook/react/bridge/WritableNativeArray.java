/* Stand-in for the React Native host (not available off-device): only the members this project calls. */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/** Pure Java array; values are read back as pushed. */
public class WritableNativeArray implements ReadableArray {
    private final List<Object> values = new ArrayList<>();

    static ReadableType typeOf(Object value) {
        if (value == null) return ReadableType.Null;
        if (value instanceof Boolean) return ReadableType.Boolean;
        if (value instanceof Number) return ReadableType.Number;
        if (value instanceof String) return ReadableType.String;
        if (value instanceof ReadableMap) return ReadableType.Map;
        return ReadableType.Array;
    }

    /** Host side: the elements in order. */
    public List<Object> toArrayList() {
        // Hands back the live backing list, with nested maps and arrays left as they were pushed,
        // while React Native builds a new list with them turned into HashMap and ArrayList.
        return values;
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public ReadableType getType(int index) {
        return typeOf(values.get(index));
    }

    @Override
    public boolean getBoolean(int index) {
        return (Boolean) values.get(index);
    }

    @Override
    public double getDouble(int index) {
        return ((Number) values.get(index)).doubleValue();
    }

    @Override
    public String getString(int index) {
        return (String) values.get(index);
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) values.get(index);
    }

    @Override
    public ReadableArray getArray(int index) {
        return (ReadableArray) values.get(index);
    }

    public void pushNull() {
        values.add(null);
    }

    public void pushBoolean(boolean value) {
        values.add(value);
    }

    public void pushDouble(double value) {
        values.add(value);
    }

    public void pushString(String value) {
        values.add(value);
    }

    public void pushMap(ReadableMap map) {
        values.add(map);
    }

    public void pushArray(ReadableArray array) {
        values.add(array);
    }
}
