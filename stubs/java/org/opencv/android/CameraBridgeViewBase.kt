// Stand-in for OpenCV for Android's CameraBridgeViewBase (the org.opencv:opencv AAR), whose
// bionic libraries cannot load on the JVM. Only its frame interface is used here; the Mats come
// from org.openpnp:opencv.
package org.opencv.android

import org.opencv.core.Mat

abstract class CameraBridgeViewBase {
    /** One camera frame, as RGBA and as grey. */
    interface CvCameraViewFrame {
        fun rgba(): Mat

        fun gray(): Mat
    }
}
