/*
 * Wraps android.util.Log at debug, info and error level under the tag FIR; log alone takes the
 * caller's tag and logs at info.
 */
package im.fir.sdk.utils;

import android.util.Log;

/*
 * 日志输出
 */
public final class LogUtil {
    private static final String TAG = "FIR";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
