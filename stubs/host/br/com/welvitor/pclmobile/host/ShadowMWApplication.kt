// Stand-in for the host's main loop. MWApplication.startCatcher runs Looper.loop() itself and never
// returns, which no Robolectric looper mode can run. This shadow replaces startCatcher alone: it keeps
// the system handler and installs UncaughtHandler as startCatcher does, and leaves the looping to
// Robolectric, so an exception rethrown on the main thread reaches whoever idles the main looper.
package br.com.welvitor.pclmobile.host

import android.os.Handler
import br.com.welvitor.pclmobile.application.MWApplication
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowApplication

@Implements(MWApplication::class)
class ShadowMWApplication : ShadowApplication() {

    @RealObject
    private lateinit var application: MWApplication

    @Implementation
    protected fun startCatcher() {
        MWApplication::class.java.getDeclaredField("systemUncaughtHandler").apply {
            isAccessible = true
            set(application, Thread.getDefaultUncaughtExceptionHandler())
        }
        Thread.setDefaultUncaughtExceptionHandler(MWApplication.UncaughtHandler(Handler(application.mainLooper)))
    }
}
