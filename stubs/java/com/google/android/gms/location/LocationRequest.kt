// Stand-in for Google Play services' fused location provider, which does not run here.
package com.google.android.gms.location

/** How often, and how accurately, fixes are wanted. */
class LocationRequest private constructor(val intervalMillis: Long) {

    /** Android's GPS provider gives the fixes, whatever the priority. */
    class Builder(@Suppress("UNUSED_PARAMETER") priority: Int, private val intervalMillis: Long) {
        fun build(): LocationRequest = LocationRequest(intervalMillis)
    }
}
