package utils;

import android.content.Context;
import android.util.Log;

/** Logs an uncaught exception with the screen it happened on, then hands it to the previous handler. */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    public CrashHandler(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("CrashHandler", "Uncaught in " + context.getClass().getSimpleName(), throwable);
        if (previous != null && !(previous instanceof CrashHandler)) previous.uncaughtException(thread, throwable);
    }
}
