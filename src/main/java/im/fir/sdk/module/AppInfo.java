/*
 * Builds a JSON object with keys build, version and bundle_id from three static fields; a field
 * still null is left out, since JSONObject.put removes a key given null.
 */
package im.fir.sdk.module;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 应用信息: 版本号, 版本名, 包名
 */
public final class AppInfo {
    public static String versionCode;
    public static String versionName;
    public static String packageName;

    public static JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("build", versionCode);
        json.put("version", versionName);
        json.put("bundle_id", packageName);
        return json;
    }
}
