/*
 * One new unpooled thread per task; run returns at once and never waits.
 */
package im.fir.sdk.utils;

/*
 * 在新线程中执行任务
 */
final class TaskRunner {

    static void run(Runnable task) {
        new Thread(task).start();
    }
}
