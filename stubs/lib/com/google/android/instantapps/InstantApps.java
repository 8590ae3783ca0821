package com.google.android.instantapps;

import android.content.Context;

/**
 * Stand-in for Google Play's instant-apps library, which no Maven registry serves. Only the
 * member the code calls. An app installed from this build is never an instant app.
 */
public final class InstantApps {
    private InstantApps() {}

    public static boolean isInstantApp(Context context) {
        return context.getPackageManager().isInstantApp();
    }
}
