/*
 * Receives location broadcasts with action PCL_LOCATION, takes the last location from the
 * LocationResult and passes it to the listener held in MainActivity.locationCallBack, or calls
 * onMockLocation when a mock provider produced it.
 */
package br.com.welvitor.pclmobile.broadcastreceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Location

import br.com.welvitor.pclmobile.ui.activity.mainactivity.MainActivity

import com.google.android.gms.location.LocationResult

class LocationReceiver : BroadcastReceiver() {

    companion object {
        const val PCL_LOCATION = "PCL_LOCATION"
    }

    interface OnGetLocation {
        fun onGetLocation(location: Location)
        fun onMockLocation()
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && PCL_LOCATION == intent.action) {
            if (LocationResult.hasResult(intent)) {
                val result = LocationResult.extractResult(intent)
                // Returns without notifying anyone when the result holds no last location.
                val location = result?.lastLocation ?: return
                // With no listener registered, the location is dropped.
                if (MainActivity.locationCallBack != null) {
                    if (!location.isFromMockProvider) {
                        MainActivity.locationCallBack!!.onGetLocation(location)
                    } else {
                        MainActivity.locationCallBack!!.onMockLocation()
                    }
                }
            }
        }
    }

}
