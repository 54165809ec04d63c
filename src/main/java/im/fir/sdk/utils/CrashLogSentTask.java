/*
 * Deletes one crash log from files/crashLog by name, ignoring whether the delete succeeded, so a
 * missing file raises nothing.
 */
package im.fir.sdk.utils;

import android.content.Context;

import java.io.File;

/*
 * 删除已发送的崩溃日志
 */
final class CrashLogSentTask implements Runnable {
    final Context context;
    final String fileName;

    CrashLogSentTask(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        new File(context.getFilesDir() + "/crashLog", fileName).delete();
    }
}
