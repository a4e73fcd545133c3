// Stand-in for the crash reporting kit (com.crashlytics.android): once Fabric.with installs it, it
// logs each uncaught crash (there is no reporting service here) and passes it on to the handler
// that was there before.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        Log.e("Crashlytics", "Crash in thread " + thread.getName(), error);
        if (previous != null) previous.uncaughtException(thread, error);
    }
}
