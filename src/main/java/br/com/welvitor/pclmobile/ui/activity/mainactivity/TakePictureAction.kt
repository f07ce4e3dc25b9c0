/*
 * Captures the given frame using the plate and plate position read from the confirmation dialog
 * when invoked.
 */
package br.com.welvitor.pclmobile.ui.activity.mainactivity

import org.opencv.core.Mat

internal class TakePictureAction(private val activity: MainActivity, private val frame: Mat) : () -> Unit {
    override fun invoke() {
        activity.takePicture(frame, activity.confirmationPictureDialog.getPlate(), activity.confirmationPictureDialog.platePosition)
    }
}
