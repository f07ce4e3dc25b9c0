/*
 * Watches device orientation and, whenever the display rotation differs from the value in the
 * shared reference, stores the new rotation and passes it to the camera view.
 */
package br.com.welvitor.pclmobile.ui.activity.mainactivity

import android.util.Log
import android.view.OrientationEventListener

import kotlin.jvm.internal.Ref

class OrientationChangeListener(private val activity: MainActivity, private val orientationRef: Ref.IntRef) :
    OrientationEventListener(activity) {
    override fun onOrientationChanged(orientation: Int) {
        if (activity.mDisplay.rotation == orientationRef.element) {
            return
        }
        Log.d("OpenCvActivity", "Orientation changed: ${activity.mDisplay.rotation}")
        orientationRef.element = activity.mDisplay.rotation
        activity.mCameraView.setOrientation(orientationRef.element)
    }
}
