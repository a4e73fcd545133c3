// Stand-in for the kit loader of the crash reporting service (io.fabric.sdk.android): a plain
// stand-in that only logs the kits it is given, as there is no reporting service here.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    /**
     * Only logs the kit count; the real Fabric.with starts the kits.
     */
    public static void with(Context context, Object... kits) {
        Log.i("Fabric", kits.length + " kit(s), no reporting service");
    }
}
