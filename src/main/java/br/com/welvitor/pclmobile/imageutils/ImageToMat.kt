/*
 * Presents a three-plane android.media.Image as an OpenCV camera frame. gray() wraps the first
 * plane as a single-channel Mat, and rgba() converts all the planes into one RGBA Mat that the
 * object reuses. Both read the plane buffers on each call, so the Image must still be open. The
 * copying branch of rgba() uses relative reads that advance buffer positions, so it expects each
 * plane at its start.
 */
package br.com.welvitor.pclmobile.imageutils

import android.media.Image
import org.opencv.android.CameraBridgeViewBase
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.imgproc.Imgproc

class ImageToMat(private val mImage: Image) : CameraBridgeViewBase.CvCameraViewFrame {
  private val mRgba: Mat
  private var mGray: Mat
  override fun gray(): Mat {
    val planes = mImage.planes
    val w = mImage.width
    val h = mImage.height
    val yPlane = planes[0].buffer
    val yPlaneStep = planes[0].rowStride
    // Using the row stride as the Mat step skips row padding instead of treating it as pixels.
    mGray = Mat(h, w, CvType.CV_8UC1, yPlane, yPlaneStep.toLong())
    return mGray
  }

  override fun rgba(): Mat {
    val planes = mImage.planes
    val w = mImage.width
    val h = mImage.height
    val chromaPixelStride = planes[1].pixelStride
    if (chromaPixelStride == 2) { // Chroma channels are interleaved
      val y = planes[0].buffer
      val yStride = planes[0].rowStride
      val uv = planes[1].buffer
      val uvStride = planes[1].rowStride
      val v = planes[2].buffer
      val vStride = planes[2].rowStride
      val mYuv = Mat(h, w, CvType.CV_8UC1, y, yStride.toLong())
      val mUv = Mat(h / 2, w / 2, CvType.CV_8UC2, uv, uvStride.toLong())
      val mV = Mat(h / 2, w / 2, CvType.CV_8UC2, v, vStride.toLong())
      // Both chroma buffers point into one interleaved block: if V starts after U, the block
      // begins with U (NV12), otherwise with V (NV21).
      val addrDiff = mV.dataAddr() - mUv.dataAddr()
      if (addrDiff > 0) {
        Imgproc.cvtColorTwoPlane(mYuv, mUv, mRgba, Imgproc.COLOR_YUV2RGBA_NV12)
      } else {
        Imgproc.cvtColorTwoPlane(mYuv, mV, mRgba, Imgproc.COLOR_YUV2RGBA_NV21)
      }
    } else { // Chroma channels are not interleaved
      // I420 size is a full Y plane plus quarter-size U and V, e.g. 640x480 gives 307200 + 153600
      // = 460800 bytes.
      val yuvBytes = ByteArray(w * (h + h / 2))
      val yPlane = planes[0].buffer
      val uPlane = planes[1].buffer
      val vPlane = planes[2].buffer
      var bytesWritten = 0
      val yPlaneStep = planes[0].rowStride
      if (yPlaneStep == w) {
        yPlane.get(yuvBytes, 0, w * h)
        bytesWritten = w * h
      } else {
        var rowStart = 0
        val padding = yPlaneStep - w
        for (i in 0 until h) {
          yPlane.get(yuvBytes, rowStart, w)
          bytesWritten += w
          rowStart += w
          // Padding is skipped only between rows, never after the last one.
          if (i < h - 1) {
            yPlane.position(yPlane.position() + padding)
          }
        }
      }
      val chromaRowStride = planes[1].rowStride
      // Zero means the chroma rows are packed, so each plane is copied whole.
      val chromaRowPadding = chromaRowStride - w / 2
      if (chromaRowPadding == 0) {
        val chromaBuffReadLength = (h * w / 4)
        // When the row stride of the chroma channels equals their width, we can copy
        // the entire channels in one go
        uPlane.get(yuvBytes, bytesWritten, chromaBuffReadLength)
        bytesWritten += chromaBuffReadLength
        vPlane.get(yuvBytes, bytesWritten, chromaBuffReadLength)
        bytesWritten += chromaBuffReadLength
      } else {
        // When not equal, we need to copy the channels row by row
        for (i in 0 until h / 2) {
          uPlane.get(yuvBytes, bytesWritten, w / 2)
          bytesWritten += w / 2
          if (i < h / 2 - 1) {
            uPlane.position(uPlane.position() + chromaRowPadding)
          }
        }
        for (i in 0 until h / 2) {
          vPlane.get(yuvBytes, bytesWritten, w / 2)
          bytesWritten += w / 2
          if (i < h / 2 - 1) {
            vPlane.position(vPlane.position() + chromaRowPadding)
          }
        }
      }
      // Y plane followed by the full U plane and the full V plane (I420 layout)
      val mYuv = Mat(h + h / 2, w, CvType.CV_8UC1)
      mYuv.put(0, 0, yuvBytes)
      Imgproc.cvtColor(mYuv, mRgba, Imgproc.COLOR_YUV2RGBA_I420, 4)
      // Only the temporary I420 Mat is released; mRgba is reused by later calls.
      mYuv.release()
    }
    return mRgba
  }

  init {
    mRgba = Mat()
    mGray = Mat()
  }
}
