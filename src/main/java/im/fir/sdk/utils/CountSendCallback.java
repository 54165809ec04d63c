/*
 * Handles the server reply for one count-file upload and decides whether that file counts as
 * delivered. The file counts when the reply has status "ok", has the error "request_id repeated",
 * or fails with a status code of 500 or lower. In those cases a CountFileSentTask for fileName
 * starts on a new thread, using the owning CountUploadTask's context. Any other reply leaves the
 * file untouched.
 */
package im.fir.sdk.utils;

import im.fir.sdk.callback.FIRResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class CountSendCallback extends FIRResultCallback{
    final CountUploadTask owner;
    final String fileName;

    CountSendCallback(CountUploadTask owner, String fileName){
        this.owner = owner;
        this.fileName = fileName;
    }

    @Override
    public final void onSuccess(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);

            LogUtil.info("send crash success" + content);
            if (jsonObject.has("status") &&
                    jsonObject.getString("status").equals("ok")){
                new Thread(new CountFileSentTask(owner.context, fileName)).start();
            }else if (jsonObject.has("errors") &&
                    jsonObject.getString("errors").equals("request_id repeated")){
                new Thread(new CountFileSentTask(owner.context, fileName)).start();
            }
        } catch (JSONException e) {
            // An unparseable body skips both branches, so the file is left as it was.
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(String content, int statusCode) {
        // Only codes above 500 keep the file back. For example, 404 or 500 hands it to
        // CountFileSentTask, while 503 does not.
        if(statusCode <= 500){
            new Thread(new CountFileSentTask(owner.context, fileName)).start();
        }
    }

    @Override
    public final void start() {

    }

    @Override
    public final void finish() {

    }
}
