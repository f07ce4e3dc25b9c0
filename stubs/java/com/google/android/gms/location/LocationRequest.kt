// Stand-in for Google Play services' fused location provider, which does not run here.
package com.google.android.gms.location

/** How often, and how accurately, fixes are wanted. */
class LocationRequest private constructor(val priority: Int, val intervalMillis: Long) {

    class Builder(private val priority: Int, private val intervalMillis: Long) {
        fun build(): LocationRequest = LocationRequest(priority, intervalMillis)
    }
}
