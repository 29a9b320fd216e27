// Stand-in for Play services' LocationServices.
package com.google.android.gms.location;

import android.content.Context;

import api.ClientSettings;
import api.Options;

public final class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context, null, FusedLocationProviderClient.API, Options.NONE,
                ClientSettings.DEFAULT);
    }
}
