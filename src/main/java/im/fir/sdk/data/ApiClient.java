/*
 * Wraps one shared AsyncHttpClient that posts JSON bodies to the crash collector and fetches
 * latest-version data. The client field is static, but only the private constructor sets it.
 * getInstance must therefore have run before any static send or get method is used. Every URL
 * passes through route, so the fir.server system property can redirect all traffic. Requests are
 * asynchronous, and their results arrive in the given FIRResultCallback.
 */
package im.fir.sdk.data;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;

import im.fir.sdk.FIR;
import im.fir.sdk.callback.FIRResultCallback;
import im.fir.sdk.utils.LogUtil;

import org.apache.http.entity.StringEntity;

/*
 * 处理 API 请求数据的 http client
 */
public final class ApiClient {

    /**
     * Static and shared by all the send methods. It is assigned only when getInstance builds a new
     * instance.
     */
    private static AsyncHttpClient client;
    private static ApiClient instance;

    /**
     * 构造方法私有
     */
    private ApiClient(){
        client = new AsyncHttpClient();
        // Each request gets up to 5 retries with a 10,000 ms timeout.
        client.setMaxRetriesAndTimeout(5, 10 * 1000);
        client.addHeader("HTTP_FIR_SDK_VERSION", FIR.SDK_VERSION);
        // URL encoding is off, so URLs go out exactly as built, and query values such as api_token
        // are not escaped.
        client.setURLEncodingEnabled(false);
    }

    /**
     * @return ApiClient
     */
    public static ApiClient getInstance(){
        // The instance is created lazily on the first call, and later calls return that same
        // object.
        if (instance == null){
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * With the system property fir.server set (e.g. http://127.0.0.1:18765), the request goes
     * there in place of the URL's scheme and host.
     */
    private static String route(String url) {
        String server = System.getProperty("fir.server");
        return server == null ? url : url.replaceFirst("^https?://[^/]+", server);
    }

    private static void post(Context context, String url, StringEntity params, FIRResultCallback callback) {
        client.post(context, route(url), params, "application/json", callback);
    }

    public static void sendCrashes(Context context, StringEntity data, FIRResultCallback callback){
        post(context, "https://collector.bughd.com/crashes", data, callback);
    }

    public static void sendActivated(Context context, StringEntity data, FIRResultCallback callback){
        post(context, "https://collector.bughd.com/android_actived", data, callback);
    }

    public static void sendOpening(Context context, StringEntity data, FIRResultCallback callback){
        post(context, "https://collector.bughd.com/android_opening", data, callback);
    }

    public static void getLatestVersion(FIRResultCallback callback, String appId, String apiToken, int appType) {
        // appType 0 selects the fir.im latest-version API and 1 selects the wandoujia JSON page.
        // Any other value leaves url empty, and route returns it unchanged.
        String url = "";
        switch (appType){
            case 0:
                if (!TextUtils.isEmpty(apiToken)){
                    url = String.format("https://api.fir.im/apps/latest/%1s", appId) + "?api_token=" +
                            apiToken + "&type=android";
                }else {
                    url = String.format("https://api.fir.im/apps/latest/%1s", appId) + "?type=android";
                }
                // 日志中不输出 api_token
                LogUtil.debug(String.format("https://api.fir.im/apps/latest/%1s", appId));
                break;
            case 1:
                url = String.format("https://www.wandoujia.com/apps/%s?json", appId);
                break;
            default:
                break;
        }
        client.get(route(url), null, callback);
    }


}
