// Stand-in for the kit loader of the crash reporting service (io.fabric.sdk.android): installs the
// Crashlytics kit as the handler of uncaught crashes, once.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {
    public static synchronized void with(Context context, Object... kits) {
        for (Object kit : kits) {
            if (kit instanceof Crashlytics && !(Thread.getDefaultUncaughtExceptionHandler() instanceof Crashlytics)) {
                Thread.setDefaultUncaughtExceptionHandler((Crashlytics) kit);
            }
        }
    }
}
