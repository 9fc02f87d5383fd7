package app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.media.MainExecutor;

/** Runs work on the main thread or on a background thread. */
public class ThreadHelper {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    public static void runOnMainThread(Runnable runnable) {
        MainExecutor.getInstance().postToMain(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }
}
