/*
 * Holds one capture record: time, GPS position, plate text, metadata and a list of images.
 * createPclModel builds the record and adds its first image, while setPlatePosition fills
 * platePosition from an Android Rect. captureTimeInMillis turns the stored captureTime string back
 * into a number.
 */
package br.com.welvitor.pclmobile.model

import android.graphics.Rect

import br.com.welvitor.lib.utils.DateTimeUtils
import br.com.welvitor.pclmobile.gson.Exclude

class PclModel(
        val captureTime: String,
        val latitude: Double,
        val longitude: Double,
        var metadata: MetadataObjectModel,
        val plate: String?,
        var platePosition: String? = null,
        val triggerType: String = "VIRTUAL_CAMERA",
        var images: MutableList<ImageModel> = mutableListOf(),
        @Exclude var filePath: String? = null
)  {

    fun setPlatePosition(rect: Rect) {
        // Format is left,top,width,height: Rect(10,20,110,70) gives "10,20,100,50", unlike the
        // corner format in PositionedObjectModel.
        platePosition = "${rect.left},${rect.top},${rect.width()},${rect.height()}"
    }

    fun captureTimeInMillis():Long{
        // captureTime must be a string that DateTimeUtils.getDateFromString accepts; the result is
        // that date's time value.
        return DateTimeUtils.getDateFromString(captureTime).time
    }

    companion object{
        fun createPclModel(
                captureTime: String,
                imagePath: String,
                latitude: Double,
                longitude: Double,
                metadata: MetadataObjectModel,
                plate: String?,
                platePosition: String? = null
        ): PclModel {
            // images is left to its default, so each record starts with its own empty list.
            val pcl = PclModel(
                    captureTime = captureTime,
                    latitude = latitude,
                    longitude = longitude,
                    metadata = metadata,
                    plate = plate,
                    platePosition = platePosition
            )

            // The image name is captureTime plus "-00", e.g. "T" gives "T-00"; cameraDriver and
            // type take their defaults.
            pcl.images.add(ImageModel("$captureTime-00", imagePath))

            return pcl
        }
    }
}
