/*
 * Static fields, so one crash's data is shared process-wide by all callers.
 */
package im.fir.sdk.module;

/*
 * 崩溃信息: 标题, md5, 栈, 是否手动提交
 */
public final class CrashInfo {
    public static String title;
    public static String md5;
    public static String stack;
    public static int manualCommit;
}
