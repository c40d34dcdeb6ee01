/* Stand-in for Fabric (crash-report SDK, not available here): keeps the application context and the kits it is given. */
package io.fabric.sdk.android;

import android.content.Context;
import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static Fabric instance;
    private final Context context;
    private final List<Kit> kits;

    private Fabric(Context context, List<Kit> kits) {
        this.context = context;
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        instance = new Fabric(context.getApplicationContext(), Arrays.asList(kits));
        return instance;
    }
}
