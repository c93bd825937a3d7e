// Stand-in for the crash-reporting SDK (no registry serves it): reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Fabric;

public class Crashlytics extends Fabric.Kit {
}
