/*
 * Deletes one record from files/count by name; the delete result is ignored, so a file already
 * gone raises nothing.
 */
package im.fir.sdk.utils;

import android.content.Context;

import java.io.File;

/*
 * 删除已发送的 count 文件
 */
final class CountFileSentTask implements Runnable {
    final Context context;
    final String fileName;

    CountFileSentTask(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        new File(context.getFilesDir() + "/count", fileName).delete();
    }
}
