// Stand-in for Google Play services' fused location provider, which does not run here.
package com.google.android.gms.location

/** The accuracy a [LocationRequest] asks for. */
object Priority {
    const val PRIORITY_HIGH_ACCURACY = 100
}
