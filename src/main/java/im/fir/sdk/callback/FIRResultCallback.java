/*
 * Adapts loopj's TextHttpResponseHandler to four simpler callbacks: its status-and-header
 * overloads forward to onSuccess(content), onFailure(content, statusCode), start and finish.
 */
package im.fir.sdk.callback;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * The reporter's answer to one request, fed by loopj's text handler. Its callbacks run on loopj's
 * pool thread, so it can be made on a thread without a Looper.
 */
public abstract class FIRResultCallback extends TextHttpResponseHandler {

    public FIRResultCallback() {
        // Set in the constructor so every subclass instance is configured before it is handed to a
        // request.
        setUsePoolThread(true);
    }

    public abstract void onSuccess(String content);

    /**
     * statusCode is 0 when no answer came.
     */
    public abstract void onFailure(String content, int statusCode);

    public abstract void start();

    public abstract void finish();

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        onSuccess(responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Headers and the Throwable are dropped, so subclasses see only the body and the status.
        onFailure(responseString, statusCode);
    }

    @Override
    public void onStart() {
        start();
    }

    @Override
    public void onFinish() {
        finish();
    }
}
