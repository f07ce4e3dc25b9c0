// Stand-in for Google Play services' fused location provider, which does not run here.
// The fixes it broadcasts travel in an Intent extra as this class.
package com.google.android.gms.location

import android.content.Intent
import android.location.Location
import android.os.Parcel
import android.os.Parcelable

/** The fixes of one delivery, oldest first. */
class LocationResult private constructor(val locations: List<Location>) : Parcelable {

    /** The newest fix, or null when there is none. */
    val lastLocation: Location?
        get() = locations.lastOrNull()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(locations)
    }

    companion object {
        internal const val EXTRA_LOCATION_RESULT = "com.google.android.gms.location.EXTRA_LOCATION_RESULT"

        @JvmField
        val CREATOR: Parcelable.Creator<LocationResult> = object : Parcelable.Creator<LocationResult> {
            override fun createFromParcel(source: Parcel): LocationResult =
                LocationResult(source.createTypedArrayList(Location.CREATOR) ?: emptyList())

            override fun newArray(size: Int): Array<LocationResult?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun create(locations: List<Location>): LocationResult = LocationResult(ArrayList(locations))

        @JvmStatic
        fun hasResult(intent: Intent): Boolean = intent.hasExtra(EXTRA_LOCATION_RESULT)

        @JvmStatic
        fun extractResult(intent: Intent): LocationResult? {
            @Suppress("DEPRECATION")
            return intent.getParcelableExtra(EXTRA_LOCATION_RESULT)
        }
    }
}
