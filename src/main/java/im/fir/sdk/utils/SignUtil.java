/*
 * Joins ts and key with no separator and returns their MD5 in lowercase hex.
 */
package im.fir.sdk.utils;

/*
 * 请求签名: md5(ts + key)
 */
public final class SignUtil {

    public static String sign(String ts, String key) {
        return Md5Util.md5(ts + key);
    }
}
