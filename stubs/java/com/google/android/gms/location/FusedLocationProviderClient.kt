// Stand-in for Google Play services' fused location provider, which does not run here.
// It takes its fixes from Android's LocationManager (GPS provider) and broadcasts each one as a
// LocationResult extra on the PendingIntent it was given.
package com.google.android.gms.location

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

class FusedLocationProviderClient internal constructor(private val context: Context) {

    private val locationManager: LocationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * Each fix of the GPS provider is sent on [pendingIntent]. A second request with the same
     * PendingIntent replaces the first. A cancelled PendingIntent ends its updates.
     */
    fun requestLocationUpdates(request: LocationRequest, pendingIntent: PendingIntent): Task<Void> {
        removeListener(pendingIntent)
        val listener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                val fillIn = Intent().putExtra(LocationResult.EXTRA_LOCATION_RESULT, LocationResult.create(listOf(location)))
                try {
                    pendingIntent.send(context, 0, fillIn)
                } catch (e: PendingIntent.CanceledException) {
                    removeListener(pendingIntent)
                }
            }
        }
        synchronized(listeners) { listeners[pendingIntent] = listener }
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.intervalMillis, 0f, listener, Looper.getMainLooper())
        return done()
    }

    fun removeLocationUpdates(pendingIntent: PendingIntent): Task<Void> {
        removeListener(pendingIntent)
        return done()
    }

    private fun removeListener(pendingIntent: PendingIntent) {
        val listener = synchronized(listeners) { listeners.remove(pendingIntent) } ?: return
        locationManager.removeUpdates(listener)
    }

    private fun done(): Task<Void> = TaskCompletionSource<Void>().apply { setResult(null) }.task

    companion object {
        // Shared by every client, as the app may ask for a new client to remove its updates.
        private val listeners = HashMap<PendingIntent, LocationListener>()
    }
}
