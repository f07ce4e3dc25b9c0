/*
 * Shows one recent picture thumbnail: it decodes the file at a size taken from dimension
 * resources, displays it, and opens a preview of that path when tapped.
 */
package br.com.welvitor.pclmobile.ui.activity.mainactivity

import android.app.Activity
import android.view.View
import android.widget.ImageView

import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.recyclerview.viewholder.MWViewHolder
import br.com.welvitor.lib.utils.BitmapUtils
import br.com.welvitor.pclmobile.R
import br.com.welvitor.pclmobile.ui.utility.hide
import br.com.welvitor.pclmobile.ui.utility.show

import kotlin.math.roundToInt

class RecentPicViewHolder(
    itemView: View,
    private val imageView: ImageView = itemView.findViewById(R.id.recent_picture_image)
) : MWViewHolder(itemView) {

    /**
     * Holds the last bound path; the click listener reads it at tap time, so a recycled holder
     * previews its current image.
     */
    private var imagePath = ""

    fun setInfoOnView(activity: Activity, bmPath: String) {
        imagePath = bmPath
        try {
            // Decoding is downsampled to the thumbnail width and height, each dimension rounded to
            // whole pixels.
            val bm =
                BitmapUtils.decodeSampledBitmapFromFile(
                    bmPath,
                    activity.resources.getDimension(R.dimen.recent_picture_image_width).roundToInt(),
                    activity.resources.getDimension(R.dimen.recent_picture_image_height).roundToInt()
                )
            if (bm != null) {
                imageView.show()
                activity.runOnUiThread {
                    imageView.setImageBitmap(bm)
                }

                // The host activity must be a MainActivity, or the cast throws when the image is
                // tapped.
                imageView.setOnClickListener {
                    (activity as MainActivity).openThumbnailPreview(imagePath)
                }
            } else {
                imageView.hide()
            }
        } catch (e: Exception) {
            // Decode errors are logged and hide the image, as a null decode does, so no earlier
            // bitmap stays visible.
            Logger.e("RecentPicViewHolder", "Failed to open preview file", e)
            imageView.hide()
        }
    }
}
