package com.aldabex.mobile.reactnative;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ReactBridgeUtils {
    public static void emitEvent(ReactContext reactContext, String eventName, WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    /**
     * Returns null, not an empty object, for a null or empty map. A nested empty map therefore
     * arrives as null, and putting null drops that key.
     */
    public static JSONObject toJSONObject(ReadableMap readableMap) {
        JSONObject json = new JSONObject();
        if (readableMap == null) return null;
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        if (!iterator.hasNextKey()) return null;

        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            ReadableType type = readableMap.getType(key);
            try {
                switch (type) {
                    case Null:
                        // In org.json, putting null removes the key, so JavaScript null values are
                        // left out of the result.
                        json.put(key, null);
                        break;
                    case Boolean:
                        json.put(key, readableMap.getBoolean(key));
                        break;
                    case Number:
                        double number = readableMap.getDouble(key);
                        // Whole-valued numbers are stored as int, e.g. 3.0 becomes 3 while 2.5
                        // stays. Values outside int range fail the comparison and stay double.
                        if (number == ((int) number)) {
                            json.put(key, (int) number);
                        } else {
                            json.put(key, number);
                        }
                        break;
                    case String:
                        json.put(key, readableMap.getString(key));
                        break;
                    case Map:
                        json.put(key, toJSONObject(readableMap.getMap(key)));
                        break;
                    case Array:
                        json.put(key, toJSONArray(readableMap.getArray(key)));
                        break;
                    default:
                        break;
                }
            } catch (JSONException ignore) {}
        }

        return json;
    }

    /**
     * Unlike in maps, numbers stay double here, e.g. 3 becomes 3.0. Null elements are skipped, so
     * later elements shift down one index.
     */
    private static JSONArray toJSONArray(ReadableArray readableArray) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < readableArray.size(); i++) {
            switch (readableArray.getType(i)) {
                case Boolean:
                    jsonArray.put(readableArray.getBoolean(i));
                    break;
                case Number:
                    jsonArray.put(readableArray.getDouble(i));
                    break;
                case String:
                    jsonArray.put(readableArray.getString(i));
                    break;
                case Map:
                    jsonArray.put(toJSONObject(readableArray.getMap(i)));
                    break;
                case Array:
                    jsonArray.put(toJSONArray(readableArray.getArray(i)));
                    break;
            }
        }
        return jsonArray;
    }
}
