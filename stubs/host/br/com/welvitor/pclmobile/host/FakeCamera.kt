// Stand-in for the phone's camera device, which the JVM lacks. It registers back cameras with
// Robolectric's CameraManager (lens facing, max digital zoom, active array size; plus the old
// Camera API entry and 720p CamcorderProfile that CameraView's recorder reads), so CameraView
// finds, opens and records with them. It turns a picture into the YUV_420_888 Image a camera
// gives (NV21 layout: a Y plane, then V and U interleaved, as most phones give) and hands it to
// the listener the app set with CameraView.setCameraViewListener. Robolectric's ImageReader gives
// images without planes, so frames come from here rather than through CameraView's reader.
// CameraShadows.kt holds the two shadows the camera session needs.
package br.com.welvitor.pclmobile.host

import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Rect
import android.hardware.Camera
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.media.CamcorderProfile
import android.media.Image
import android.media.MediaRecorder
import br.com.welvitor.pclmobile.ui.activity.mainactivity.CameraView
import java.nio.ByteBuffer
import org.opencv.android.OpenCVLoader
import org.opencv.core.Mat
import org.opencv.imgproc.Imgproc
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamcorderProfile
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowCameraCharacteristics

object FakeCamera {
    const val MAX_DIGITAL_ZOOM = 4f
    val ACTIVE_ARRAY_SIZE = Rect(0, 0, 4000, 3000)

    /** 720p at 30 frames a second and 10 Mbit/s, AAC sound, as phones commonly list it. */
    private val PROFILE_720P = ShadowCamcorderProfile.createProfile(
        30, CamcorderProfile.QUALITY_720P, MediaRecorder.OutputFormat.MPEG_4,
        MediaRecorder.VideoEncoder.H264, 10_000_000, 30, 1280, 720,
        MediaRecorder.AudioEncoder.AAC, 96_000, 48_000, 1
    )

    /** Registers [count] back cameras with ids "0", "1", and so on. */
    fun addBackCameras(context: Context, count: Int) {
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        for (id in 0 until count) {
            val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
            val shadow = shadowOf(characteristics)
            shadow.set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK)
            shadow.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, MAX_DIGITAL_ZOOM)
            shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, ACTIVE_ARRAY_SIZE)
            shadowOf(manager).addCamera(id.toString(), characteristics)

            // CamcorderProfile.get, which CameraView's recorder reads, looks cameras up through
            // the old Camera API.
            val info = Camera.CameraInfo()
            info.facing = Camera.CameraInfo.CAMERA_FACING_BACK
            ShadowCamera.addCameraInfo(id, info)
            ShadowCamcorderProfile.addProfile(id, CamcorderProfile.QUALITY_720P, PROFILE_720P)
        }
    }

    /** A frame of [rgba] (CV_8UC4, even width and height). */
    fun frameFrom(rgba: Mat): Image {
        OpenCVLoader.initLocal()
        val width = rgba.cols()
        val height = rgba.rows()
        val i420 = Mat()
        Imgproc.cvtColor(rgba, i420, Imgproc.COLOR_RGBA2YUV_I420)
        val yuv = ByteArray(width * height * 3 / 2)
        i420.get(0, 0, yuv)
        i420.release()

        val ySize = width * height
        val chromaSize = ySize / 4
        val y = ByteBuffer.allocateDirect(ySize)
        y.put(yuv, 0, ySize).rewind()
        // I420 keeps all of U, then all of V; NV21 interleaves them as V, U, V, U.
        val vu = ByteBuffer.allocateDirect(chromaSize * 2)
        for (i in 0 until chromaSize) {
            vu.put(yuv[ySize + chromaSize + i])
            vu.put(yuv[ySize + i])
        }
        vu.rewind()
        // As on a device, both chroma planes view the one buffer: V from its first byte, U from
        // its second, each one byte short of the whole.
        val v = vu.duplicate()
        v.limit(chromaSize * 2 - 1)
        val u = vu.duplicate()
        u.position(1)
        return YuvImage(
            width,
            height,
            arrayOf(
                YuvPlane(y, width, 1),
                YuvPlane(u.slice(), width, 2),
                YuvPlane(v.slice(), width, 2)
            )
        )
    }

    /**
     * Hands [image] to [listener] on the calling thread and closes it after, as CameraView does
     * with each frame on its camera thread.
     */
    fun deliver(listener: CameraView.CameraViewListener, image: Image) {
        listener.onCameraFrame(image)
        image.close()
    }

    private class YuvImage(
        private val width: Int,
        private val height: Int,
        private val planes: Array<Plane>
    ) : Image() {
        private val timestamp = System.nanoTime()

        init {
            mIsImageValid = true
        }

        override fun getFormat(): Int = ImageFormat.YUV_420_888

        override fun getWidth(): Int = width

        override fun getHeight(): Int = height

        override fun getTimestamp(): Long = timestamp

        override fun getTransform(): Int = 0

        override fun getScalingMode(): Int = 0

        override fun getPlanes(): Array<Plane> {
            throwISEIfImageIsInvalid()
            return planes.clone()
        }

        override fun close() {
            mIsImageValid = false
        }
    }

    private class YuvPlane(
        private val buffer: ByteBuffer,
        private val rowStride: Int,
        private val pixelStride: Int
    ) : Image.Plane() {
        override fun getRowStride(): Int = rowStride

        override fun getPixelStride(): Int = pixelStride

        override fun getBuffer(): ByteBuffer = buffer
    }
}
