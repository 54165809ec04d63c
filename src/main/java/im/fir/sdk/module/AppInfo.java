package im.fir.sdk.module;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 应用信息: b 版本号, c 版本名, d 包名
 */
public final class AppInfo {
    public static String b;
    public static String c;
    public static String d;

    public static JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("build", b);
        json.put("version", c);
        json.put("bundle_id", d);
        return json;
    }
}
