// Part of the camera device stand-in: two Robolectric shadows, declared in robolectric.properties
// (shadows=), that let CameraView run its own camera code here.
// - CameraPreviewShadow: Robolectric's SurfaceView shadow answers getHolder().getSurface() with
//   null, so CameraView could not add its preview target and its session would never start. This
//   holder gives an ImageReader's Surface, which Robolectric backs in both graphics modes; the
//   preview has no screen, so nothing reads it.
// - CameraSessionShadow: Robolectric's capture session accepts requests but never completes one,
//   so CameraView's capture callback (and with it onFocusLock) would never run. Here each request
//   completes once on the caller's handler, with auto-exposure converged, as a settled camera
//   reports.
package br.com.welvitor.pclmobile.host

import android.graphics.PixelFormat
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.impl.CameraCaptureSessionImpl
import android.media.ImageReader
import android.os.Handler
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl
import org.robolectric.shadows.ShadowSurfaceView
import org.robolectric.shadows.TotalCaptureResultBuilder

@Implements(SurfaceView::class)
class CameraPreviewShadow : ShadowSurfaceView() {
    private val previewHolder = PreviewHolder()

    @Implementation
    override fun getHolder(): SurfaceHolder = previewHolder

    class PreviewHolder : FakeSurfaceHolder() {
        private val reader = ImageReader.newInstance(PREVIEW_WIDTH, PREVIEW_HEIGHT, PixelFormat.RGBA_8888, 2)

        override fun getSurface(): Surface = reader.surface
    }

    companion object {
        private const val PREVIEW_WIDTH = 1280
        private const val PREVIEW_HEIGHT = 720
    }
}

@Implements(CameraCaptureSessionImpl::class, isInAndroidSdk = false)
class CameraSessionShadow : ShadowCameraCaptureSessionImpl() {
    @RealObject
    private lateinit var session: CameraCaptureSessionImpl

    @Implementation
    override fun setRepeatingRequest(
        request: CaptureRequest,
        callback: CameraCaptureSession.CaptureCallback?,
        handler: Handler?
    ): Int {
        complete(request, callback, handler)
        return super.setRepeatingRequest(request, callback, handler)
    }

    @Implementation
    override fun capture(
        request: CaptureRequest,
        callback: CameraCaptureSession.CaptureCallback?,
        handler: Handler?
    ): Int {
        complete(request, callback, handler)
        return super.capture(request, callback, handler)
    }

    private fun complete(
        request: CaptureRequest,
        callback: CameraCaptureSession.CaptureCallback?,
        handler: Handler?
    ) {
        if (callback == null) return
        val result = TotalCaptureResultBuilder.newBuilder()
            .set(CaptureResult.CONTROL_AE_STATE, CaptureResult.CONTROL_AE_STATE_CONVERGED)
            .build()
        val completion = Runnable { callback.onCaptureCompleted(session, request, result) }
        if (handler != null) handler.post(completion) else completion.run()
    }
}
