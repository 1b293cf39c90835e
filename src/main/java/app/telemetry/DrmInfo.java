/*
 * Reads DRM details from the Android media framework into strings and JSON. getDeviceUniqueId
 * reads one byte-array property from the drmSchemeUuid scheme. getAvailableDrmEngines lists legacy
 * DRM engines. collectDrmProps takes a config of property descriptors and fills a result object
 * through addDrmProperties and collectProperties. Every MediaDrm these methods create is passed to
 * releaseDrm, and failures turn into null, an empty result or an "error" entry instead of being
 * thrown.
 */
package app.telemetry;

import android.content.Context;
import android.drm.DrmManagerClient;
import android.media.MediaDrm;
import android.os.Build;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Base64;

import java.util.Iterator;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.device.id.CollectionUtils;

public abstract class DrmInfo {
    public static final UUID clearKeyUuid = new UUID(-2129748144642739255L, 8654423357094679310L);
    /**
     * This is the only scheme for which collectDrmProps loops over security levels, and it is the
     * one getDeviceUniqueId reads.
     */
    public static final UUID drmSchemeUuid = new UUID(-1301668207276963122L, -6645017420763422227L);
    public static final UUID playReadyUuid = new UUID(-7348484286925749626L, -6083546864340672619L);

    /**
     * Returns null when the scheme is unsupported or the MediaDrm constructor throws. Otherwise it
     * returns the Base64 text from readDrmProperty, which can also be null or "". The instance is
     * released on both paths.
     */
    public static String getDeviceUniqueId() {
        UUID drmScheme = drmSchemeUuid;
        if (MediaDrm.isCryptoSchemeSupported(drmScheme)) {
            MediaDrm mediaDrm = null;
            String deviceUniqueId;
            try {
                mediaDrm = new MediaDrm(drmScheme);
                deviceUniqueId = readDrmProperty(mediaDrm, "deviceUniqueId", "bArr");
            } catch (Throwable th) {
                releaseDrm(mediaDrm);
                return null;
            }
            releaseDrm(mediaDrm);
            return deviceUniqueId;
        }
        return null;
    }

    /**
     * valueType selects the read: "str" gives the sanitized string, "bArr" gives the bytes as
     * Base64 with flag 2 (NO_WRAP, so no line breaks) or "" when the array is null, and any other
     * type or any throwable gives null.
     */
    public static String readDrmProperty(MediaDrm mediaDrm, String propertyName, String valueType) {
        try {
            if ("str".equals(valueType)) {
                return CollectionUtils.sanitize(mediaDrm.getPropertyString(propertyName));
            }
            if (!"bArr".equals(valueType)) {
                return null;
            }
            byte[] propertyByteArray = mediaDrm.getPropertyByteArray(propertyName);
            return propertyByteArray != null ? Base64.encodeToString(propertyByteArray, 2) : "";
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Runs only below API 30; from 30 on, the array is always empty. Empty engine names are
     * skipped. If the client throws partway, the names already added are still returned, and the
     * client is closed on both paths.
     */
    public static JSONArray getAvailableDrmEngines(Context context) {
        JSONArray engines = new JSONArray();
        if (Build.VERSION.SDK_INT < 30) {
            DrmManagerClient client = null;
            try {
                client = new DrmManagerClient(context);
                String[] availableDrmEngines = client.getAvailableDrmEngines();
                if (!CollectionUtils.isEmptyArray(availableDrmEngines)) {
                    for (String engine : availableDrmEngines) {
                        if (!TextUtils.isEmpty(engine)) {
                            engines.put(engine);
                        }
                    }
                }
            } catch (Throwable th) {
                if (client != null) {
                    client.close();
                }
                return engines;
            }
            client.close();
            return engines;
        }
        return engines;
    }

    /**
     * Config keys: "props" and "metrics" are descriptor arrays, "securityLevels" lists levels and
     * "cleanProps" asks for merged values. Below minSdk or for an unsupported scheme, the result
     * is {"error":"not supported"}. When both descriptor arrays are empty, the result is an empty
     * object with no error. Any throwable escaping the outer try is swallowed, and whatever was
     * already collected is returned.
     */
    public static JSONObject collectDrmProps(JSONObject config, UUID uuid, int minSdk) {
        JSONObject result = new JSONObject();
        try {
            String error;
            if (Build.VERSION.SDK_INT >= minSdk && MediaDrm.isCryptoSchemeSupported(uuid)) {
                JSONArray props = config.optJSONArray("props");
                JSONArray metricsProps = config.optJSONArray("metrics");
                JSONArray securityLevels = config.optJSONArray("securityLevels");
                error = null;
                if (!CollectionUtils.isEmptyJsonArray(props) || !CollectionUtils.isEmptyJsonArray(metricsProps)) {
                    MediaDrm mediaDrm = null;
                    // The per-level pass runs only for drmSchemeUuid with a non-empty level list;
                    // every other case goes straight to the single-instance pass below.
                    if (drmSchemeUuid.equals(uuid) && !CollectionUtils.isEmptyJsonArray(securityLevels)) {
                        // Collect the properties once per requested security level
                        for (int index = 0; index < securityLevels.length(); index++) {
                            String level;
                            MediaDrm levelDrm = null;
                            Object currentLevel = null;
                            try {
                                level = securityLevels.optString(index);
                                // An empty level string creates no MediaDrm, so that level is
                                // skipped.
                                if (!CollectionUtils.isEmpty(level)) {
                                    levelDrm = new MediaDrm(uuid);
                                    try {
                                        // A level whose current value can't be read leaves
                                        // currentLevel null, and no properties are collected for
                                        // it.
                                        currentLevel = levelDrm.getPropertyString("securityLevel");
                                    } catch (Throwable unused) {
                                    }
                                }
                            } catch (Throwable th) {
                                try {
                                    error = th.toString();
                                } finally {
                                    releaseDrm(mediaDrm);
                                }
                                // A throw while creating the instance records its text and ends
                                // the whole loop; the non-null error later also stops the
                                // single-instance fallback.
                                break;
                            }
                            if (levelDrm != null) {
                                mediaDrm = levelDrm;
                                if (currentLevel != null) {
                                    try {
                                        boolean levelApplied = true;
                                        // The level is changed only when it differs from the
                                        // current one, and it counts as applied only if reading it
                                        // back gives the same string. For example, asking for "L3"
                                        // on an instance reporting "L1" sets it, reads "L3" back,
                                        // and collects under "L3".
                                        if (!level.equals(currentLevel)) {
                                            try {
                                                levelDrm.setPropertyString("securityLevel", level);
                                                String appliedLevel = null;
                                                try {
                                                    appliedLevel = levelDrm.getPropertyString("securityLevel");
                                                } catch (Throwable unused) {
                                                }
                                                levelApplied = level.equals(appliedLevel);
                                            } catch (Throwable unused) {
                                                levelApplied = false;
                                            }
                                        }
                                        if (levelApplied) {
                                            addDrmProperties(levelDrm, props, metricsProps, result, level);
                                        }
                                    } catch (Throwable th) {
                                        try {
                                            error = th.toString();
                                        } finally {
                                            releaseDrm(mediaDrm);
                                        }
                                        break;
                                    }
                                }
                            }
                            releaseDrm(mediaDrm);
                        }
                        // When no level produced anything, control falls through to the
                        // single-instance pass, unless an error was recorded.
                        if (!CollectionUtils.isEmptyJsonObject(result)) {
                            if (config.optBoolean("cleanProps")) {
                                // Collapse a property to a single value when all security levels agree
                                Iterator<String> keys = result.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    if (!"metrics".equals(key)) {
                                        JSONObject levelValues = result.optJSONObject(key);
                                        Object commonValue = null;
                                        if (levelValues != null) {
                                            Iterator<String> levelKeys = levelValues.keys();
                                            while (levelKeys.hasNext()) {
                                                Object value = levelValues.opt(levelKeys.next());
                                                if (commonValue != null && !commonValue.equals(value)) {
                                                    commonValue = null;
                                                    break;
                                                }
                                                commonValue = value;
                                            }
                                        }
                                        if (commonValue != null) {
                                            try {
                                                result.put(key, commonValue);
                                            } catch (JSONException unused) {
                                            }
                                        }
                                    }
                                }
                            }
                            if (error != null) {
                                result.put("error", error);
                            }
                            return result;
                        }
                    }
                    // Collects once from a fresh instance with no security level. A throw here
                    // becomes the error text, and the instance is released in finally.
                    if (error == null) {
                        try {
                            mediaDrm = new MediaDrm(uuid);
                            addDrmProperties(mediaDrm, props, metricsProps, result, null);
                        } catch (Throwable th) {
                            error = th.toString();
                        } finally {
                            releaseDrm(mediaDrm);
                        }
                    }
                }
            } else {
                error = "not supported";
            }
            if (error != null) {
                result.put("error", error);
            }
        } catch (Throwable unused) {
        }
        return result;
    }

    /**
     * Does nothing for null; both version branches call release().
     */
    public static void releaseDrm(MediaDrm mediaDrm) {
        if (mediaDrm != null) {
            if (Build.VERSION.SDK_INT >= 28) {
                mediaDrm.release();
            } else {
                mediaDrm.release();
            }
        }
    }

    /**
     * The descriptors in props are read from the MediaDrm itself. The metrics descriptors are read
     * from getMetrics() and need API 28. They are merged into any existing "metrics" object, so
     * repeated calls for different levels add to one object. Any metrics failure is swallowed.
     */
    public static void addDrmProperties(MediaDrm mediaDrm, JSONArray props, JSONArray metricsProps, JSONObject target, String securityLevel) {
        if (!CollectionUtils.isEmptyJsonArray(props)) {
            collectProperties(mediaDrm, props, target, securityLevel);
        }
        if (!CollectionUtils.isEmptyJsonArray(metricsProps) && Build.VERSION.SDK_INT >= 28) {
            try {
                PersistableBundle metrics = mediaDrm.getMetrics();
                if (metrics != null) {
                    JSONObject metricsJson = target.optJSONObject("metrics");
                    if (metricsJson == null) {
                        metricsJson = new JSONObject();
                    }
                    collectProperties(metrics, metricsProps, metricsJson, securityLevel);
                    target.put("metrics", metricsJson);
                }
            } catch (Throwable unused) {
            }
        }
    }

    /**
     * Each descriptor needs a non-empty "name" and a "type" that fits the source. A MediaDrm
     * accepts "str" and "bArr". A PersistableBundle on API 28 or later accepts "long" and "lArr".
     * The descriptor must also pass JsonFieldUtil.matchesDevice. A missing long reads as -1, a
     * missing long array becomes an empty JSONArray, and a null value is never stored.
     */
    public static void collectProperties(Object source, JSONArray props, JSONObject target, String securityLevel) {
        for (int i = 0; i < props.length(); i++) {
            JSONObject prop = props.optJSONObject(i);
            if (prop != null) {
                String name = prop.optString("name");
                String type = prop.optString("type");
                if (!TextUtils.isEmpty(name)) {
                    boolean isMediaDrm = source instanceof MediaDrm;
                    boolean supported = isMediaDrm ? ("str".equals(type) || "bArr".equals(type)) : Build.VERSION.SDK_INT >= 28 && (source instanceof PersistableBundle) && ("long".equals(type) || "lArr".equals(type));
                    if (supported && JsonFieldUtil.matchesDevice(prop)) {
                        Object value = null;
                        if (isMediaDrm) {
                            value = readDrmProperty((MediaDrm) source, name, type);
                        } else if (Build.VERSION.SDK_INT >= 28 && (source instanceof PersistableBundle)) {
                            PersistableBundle persistableBundle = (PersistableBundle) source;
                            try {
                                if ("long".equals(type)) {
                                    value = Long.valueOf(persistableBundle.getLong(name, -1L));
                                } else if ("lArr".equals(type)) {
                                    long[] longArray = persistableBundle.getLongArray(name);
                                    value = longArray != null ? new JSONArray(longArray) : new JSONArray();
                                }
                            } catch (Throwable unused) {
                                value = null;
                            }
                        }
                        if (value != null) {
                            JsonFieldUtil.putIfMatches(name, value, type, securityLevel, prop, target);
                        }
                    }
                }
            }
        }
    }
}
