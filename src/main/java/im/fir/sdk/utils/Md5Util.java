/*
 * Hashes the text's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 hex digits; null
 * text throws NullPointerException.
 */
package im.fir.sdk.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/*
 * md5, 小写十六进制
 */
public final class Md5Util {

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking gives 0 to 255, so byte -1 prints as ff and byte 10 as 0a.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
