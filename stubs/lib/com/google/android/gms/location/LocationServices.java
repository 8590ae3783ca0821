package com.google.android.gms.location;

import android.content.Context;

/**
 * Stand-in for Play services' fused location provider (com.google.android.gms:play-services-location),
 * a Google Play service that is not rebuilt: without Google Play services on the device the served
 * SDK's service is unavailable and every request fails. Only the members the app calls; locations
 * come from Android's LocationManager.
 */
public class LocationServices {
    private LocationServices() {}

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
