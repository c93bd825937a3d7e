// Stand-in for the crash-reporting SDK (no registry serves it): reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static class Kit {
    }

    public static void with(Context context, Kit... kits) {
    }
}
