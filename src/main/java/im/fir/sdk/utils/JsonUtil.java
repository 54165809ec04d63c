/*
 * Copies a Bundle's or a String map's entries into a new JSONObject, one key at a time.
 */
package im.fir.sdk.utils;

import android.os.Bundle;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {

    public static JSONObject bundleToJson(Bundle bundle) throws JSONException {
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            // A null value removes the key rather than storing JSON null, as JSONObject.put does
            // with null.
            json.put(key, bundle.get(key));
        }
        return json;
    }

    public static JSONObject mapToJson(Map<String, String> map) throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // A null key, which HashMap allows, makes JSONObject.put throw JSONException.
            json.put(entry.getKey(), entry.getValue());
        }
        return json;
    }
}
