/*
 * Declares one method that renders an object to a JSONObject and may throw JSONException.
 */
package app.telemetry;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonProvider {
    JSONObject toJson() throws JSONException;
}
