package com.taltazo.base.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs work off the main thread, on the pool for its kind. */
public class BackgroundExecutor {
    public enum ThreadType {
        IO, CALCULATION
    }

    private static final ExecutorService IO_POOL = Executors.newCachedThreadPool();
    private static final ExecutorService CALCULATION_POOL =
            Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

    public static void execute(Runnable runnable, ThreadType type) {
        (type == ThreadType.IO ? IO_POOL : CALCULATION_POOL).execute(runnable);
    }
}
