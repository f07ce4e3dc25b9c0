// The host's part of starting the app, in Android's place: builds the app from its manifest with the
// real MWApplication on a device with a back camera (FakeCamera), launches the launcher activity as
// the Android launcher would, follows the activities it starts, writes a PNG of the screen to
// target/start.png and prints which activity shows and its visible texts. Not a test: run it with
// `mvn -q test -Dtest=StartApp`.
package br.com.welvitor.pclmobile.host

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        FakeCamera.addBackCameras(app, 1)
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity = launch(intent)
        while (true) {
            ShadowLooper.idleMainLooper()
            intent = shadowOf(activity).nextStartedActivity ?: break
            activity = launch(intent)
        }
        ShadowLooper.idleMainLooper()

        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        val png = File("target/start.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        println("Showing: ${activity.javaClass.name}")
        visibleTexts(root).forEach { println("  $it") }
        println("Screen: ${png.absolutePath}")
    }

    private fun launch(intent: android.content.Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() } ?: view.hint?.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
