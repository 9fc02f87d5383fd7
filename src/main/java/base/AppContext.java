package base;

import android.content.Context;

/** Holds the application context for helpers that have no context of their own. */
public class AppContext {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
