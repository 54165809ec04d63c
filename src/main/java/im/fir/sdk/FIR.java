/*
 * Starts the crash and usage reporter. init reads the key from the manifest, installs a crash
 * handler that writes each crash to a file before chaining on, and writes activation and opening
 * records under count. Only then does it ask CrashUtil to send logs and check for an update, so
 * each record is on disk before any upload.
 */
package im.fir.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import im.fir.sdk.utils.CountUploadTask;
import im.fir.sdk.utils.CrashUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/*
 * BugHD 崩溃与统计上报的入口
 */
public final class FIR {

    public static final String SDK_VERSION = "1.0.0";
    /** The manifest's meta-data BUGHD_GENERAL_KEY, read by init. */
    public static String GENERAL_KEY = "";
    private static final Map<String, String> customizeValue = new HashMap<String, String>();

    public static Map<String, String> getCustomizeValue() {
        return customizeValue;
    }

    /**
     * Keeps every uncaught crash under files/crashLog, records this opening (and once per install
     * the activation) under files/count, then sends what is kept.
     */
    public static void init(final Context context) {
        try {
            // Any failure is only printed: a missing meta-data block throws inside the try and
            // leaves GENERAL_KEY as it was, while meta-data without the key sets it to null.
            GENERAL_KEY = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("BUGHD_GENERAL_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without chaining to this handler, the system's own crash handling would no longer run
        // once a crash is written.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                String requestId = UUID.randomUUID().toString();
                CrashUtil.writeFile(context.getFilesDir() + "/crashLog/", requestId,
                        CrashUtil.buildCrashReport(context, e, requestId, 0));
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
        String countPath = context.getFilesDir() + "/count/";
        SharedPreferences preferences = context.getSharedPreferences("fir", Context.MODE_PRIVATE);
        // The flag is committed only after the activation file is written, so activation is
        // recorded once per install while app data lasts; commit writes synchronously.
        if (!preferences.getBoolean("actived", false)) {
            String requestId = UUID.randomUUID().toString();
            // The file name is the prefix followed by the UUID, e.g. "actived_" plus it, which is
            // how CountUploadTask picks the endpoint.
            CrashUtil.writeFile(countPath, CountUploadTask.ACTIVED + requestId, CrashUtil.buildActivedRequest(context, requestId));
            preferences.edit().putBoolean("actived", true).commit();
        }
        String requestId = UUID.randomUUID().toString();
        CrashUtil.writeFile(countPath, CountUploadTask.OPENING + requestId, CrashUtil.buildOpeningRequest(context, requestId));
        CrashUtil.sendCrashLogs(context);
        CrashUtil.checkUpdate(context);
    }
}
