/*
 * Reports whether a network is connected, and gives model, manufacturer and os_version from
 * android.os.Build as JSON.
 */
package im.fir.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 设备信息与网络状态
 */
public final class DeviceUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager and no active network both count as offline, and so does a
        // network still connecting, since isConnected is false then.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static JSONObject getDeviceJson(Context context) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("model", Build.MODEL);
        json.put("manufacturer", Build.MANUFACTURER);
        json.put("os_version", Build.VERSION.RELEASE);
        return json;
    }
}
