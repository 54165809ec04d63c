/*
 * Reads every record under files/count through CrashUtil and posts each body with ApiClient,
 * attaching a CountSendCallback that carries the file name.
 */
package im.fir.sdk.utils;

import android.content.Context;

import im.fir.sdk.data.ApiClient;

import java.util.Map;

import org.apache.http.entity.StringEntity;

/*
 * 发送 files/count 下的所有记录, 文件名前缀决定其接口
 */
public final class CountUploadTask implements Runnable {
    public static final String ACTIVED = "actived_";
    public static final String OPENING = "opening_";
    final Context context;

    CountUploadTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        ApiClient client = ApiClient.getInstance();
        for (Map.Entry<String, String> file : CrashUtil.readCountFiles(context).entrySet()) {
            try {
                StringEntity entity = new StringEntity(file.getValue());
                // For example "actived_<uuid>" goes to sendActivated, while "opening_<uuid>", or
                // any other name, goes to sendOpening.
                if (file.getKey().startsWith(ACTIVED)) {
                    client.sendActivated(context, entity, new CountSendCallback(this, file.getKey()));
                } else {
                    client.sendOpening(context, entity, new CountSendCallback(this, file.getKey()));
                }
            } catch (Exception e) {
                // A failure is printed and the loop moves on to the next record; nothing deletes
                // the file here.
                e.printStackTrace();
            }
        }
    }
}
