/*
 * Records one object found in a capture, tied to an image by index, with its type, score and
 * corner coordinates as a string.
 */
package br.com.welvitor.pclmobile.model

import org.opencv.core.Rect

class PositionedObjectModel(
        val imageIndex: Int,
        val type: String,
        val coordinates: String, //"x,y,x1,y1",
        val score: Int
){

    companion object{
        /**
         * Takes an OpenCV Rect, not an Android one, and stores opposite corners: x=10, y=20,
         * width=30, height=40 gives "10,20,40,60".
         */
        fun createPositionedObject(imageIndex: Int, type: String, coordinates: Rect, score: Int): PositionedObjectModel{
            return PositionedObjectModel(
                    imageIndex = imageIndex,
                    type = type,
                    coordinates = "${coordinates.x},${coordinates.y}," +
                            "${coordinates.x + coordinates.width},${coordinates.y + coordinates.height}",
                    score = score
            )
        }

    }

}
