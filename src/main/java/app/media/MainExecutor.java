/*
 * Lazily creates one shared instance that holds a main-looper Handler and a four-thread pool, and
 * lets callers post Runnables to the main thread.
 */
package app.media;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MainExecutor {

    /**
     * These static fields are assigned only in the constructor, so they stay null until
     * getInstance has run once.
     */
    private static Handler mainHandler;
    private static Executor executor;
    private static MainExecutor instance;

    private MainExecutor() {
        mainHandler = new Handler(Looper.getMainLooper());
        executor = Executors.newFixedThreadPool(4);
    }

    public static MainExecutor getInstance() {
        if (instance == null) {
            synchronized (MainExecutor.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new MainExecutor();
                }
            }
        }
        return instance;
    }

    /**
     * 将Runnable任务切换到主线程执行。
     *
     * @param runnable 需要在主线程上执行的任务
     */
    public void postToMain(Runnable runnable) {
        mainHandler.post(runnable);

    }

}
