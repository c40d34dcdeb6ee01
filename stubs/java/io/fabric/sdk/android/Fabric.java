/* Stand-in for Fabric (crash-report SDK, not available here): starting the kits does nothing, no crash is reported. */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
