package com.google.android.gms.location;

/**
 * Stand-in for Play services' location request priorities (see LocationServices). Only the
 * member the app uses, with the SDK's value.
 */
public @interface Priority {
    int PRIORITY_HIGH_ACCURACY = 100;
}
