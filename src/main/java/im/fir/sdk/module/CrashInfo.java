package im.fir.sdk.module;

/*
 * 崩溃信息: a 标题, b md5, c 栈, d 是否手动提交
 */
public final class CrashInfo {
    public static String a;
    public static String b;
    public static String c;
    public static int d;
}
