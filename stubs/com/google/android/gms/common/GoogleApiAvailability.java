// Stand-in for Play services' GoogleApiAvailability (reads the com.google.android.gms package state).
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info;
        try {
            info = pm.getPackageInfo("com.google.android.gms", 0);
        } catch (PackageManager.NameNotFoundException e) {
            for (PackageInstaller.SessionInfo session : pm.getPackageInstaller().getAllSessions()) {
                if ("com.google.android.gms".equals(session.getAppPackageName())) {
                    return 18;
                }
            }
            return 1;
        }
        if (info.applicationInfo != null && !info.applicationInfo.enabled) {
            return 3;
        }
        // Uses a fixed version floor and checks no signature; Play services also verifies the
        // package signature.
        return info.getLongVersionCode() < 12451000 ? 2 : 0;
    }
}
