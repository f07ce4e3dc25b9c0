/*
 * Tests the enable-app flow in two ways: through the Robolectric activity against a local
 * CompanyServer, and by calling EnableAppRepository directly with an in-memory EnableAppApi. That
 * API answers every route with one HTTP code and body, or throws an IOException. The repository
 * tests check that each route turns its own refusal messages into typed exceptions. Any other
 * failure must fall back to a "Result code N. Body: ..." message, and a network exception must
 * come back unchanged inside DataState.Error.
 */
package br.com.welvitor.pclmobile.ui.activity.enableapp

import android.widget.TextView
import br.com.welvitor.lib.R
import br.com.welvitor.lib.retrofit.service.EnableAppApi
import br.com.welvitor.lib.ui.activity.enableapp.EnableAppActivity
import br.com.welvitor.lib.ui.activity.enableapp.EnableAppRepository
import br.com.welvitor.lib.ui.activity.enableapp.exception.AuthCodeException
import br.com.welvitor.lib.ui.activity.enableapp.exception.DeviceNotFoundException
import br.com.welvitor.lib.ui.activity.enableapp.exception.DeviceUnauthorizedException
import br.com.welvitor.lib.ui.activity.enableapp.model.Device
import br.com.welvitor.lib.ui.activity.enableapp.model.KeeperResponse
import br.com.welvitor.lib.util.DataState
import br.com.welvitor.pclmobile.TestSupport
import com.google.android.material.textfield.TextInputLayout
import java.io.IOException
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import retrofit2.Response
import stubs.server.CompanyServer

@RunWith(RobolectricTestRunner::class)
class EnableAppTest {

    /**
     * Stays null in the repository tests, so the safe call in the teardown skips stopping a server
     * that was never created.
     */
    private var server: CompanyServer? = null

    @After
    fun stopServer() {
        server?.stop()
    }

    /** The enable server's stand-in on its configured address refuses the phone number. */
    @Test
    fun phoneNumberSentToStandInEndsInDeviceNotFound() {
        // Started before the activity is built, so the request made by the later click has a
        // listening server on port 8080, backed by a fresh temporary directory.
        server = CompanyServer(8080, Files.createTempDirectory("enable").toFile(), 32).apply { start() }
        val activity = Robolectric.buildActivity(PclEnableActivity::class.java).setup().get()
        assertEquals(activity.getString(R.string.app_name), activity.findViewById<TextView>(R.id.enable_app_title).text)
        val button = activity.findViewById<TextView>(R.id.enable_app_button)

        // The first click goes with the phone field empty: the error must land on the phone
        // layout, and no dialog may appear yet.
        button.performClick()
        TestSupport.idleUntil { true }
        assertEquals(activity.getString(R.string.base_enable_app_empty_phone),
            activity.findViewById<TextInputLayout>(R.id.enable_app_phone_layout).error)
        assertNull(ShadowDialog.getLatestDialog())

        // Once a number is typed, the refusal must come back as a showing dialog. Checking
        // isShowing skips a dialog that exists but is not displayed.
        activity.findViewById<TextView>(R.id.enable_app_phone).text = "5511999990000"
        button.performClick()
        val notFound = activity.getString(R.string.base_enable_app_device_not_found)
        TestSupport.idleUntil { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.message() == notFound }
    }

    @Test
    fun refusalsMapToTheirExceptions() = runBlocking {
        // Each route is paired with the message it recognises: 404 device.not.found for
        // spiderValidate, 401 device.unauthorized for keeperValidate, and the two authCode
        // messages for enableApp.
        assertTrue(repo.spiderValidate(Api(404, refusal("device.not.found")), "pcl", "1").exception() is DeviceNotFoundException)
        assertTrue(repo.keeperValidate(Api(401, refusal("device.unauthorized")), device).exception() is DeviceUnauthorizedException)
        assertTrue(repo.enableApp(Api(400, refusal("devices.authCode.expired")), device).exception() is AuthCodeException.ExpiredException)
        assertTrue(repo.enableApp(Api(400, refusal("devices.authCode.invalid")), device).exception() is AuthCodeException.InvalidException)
    }

    /** A refusal of another route, an unknown message or a body that is no JSON keeps code and body. */
    @Test
    fun otherFailuresFallBackToResultCodeAndBody() = runBlocking {
        // The message is the code and the raw body joined as shown. For example, code 503 with an
        // HTML body gives "Result code 503. Body: <html>busy</html>". The next two cases send a
        // known message to a route that does not claim it.
        assertEquals("Result code 503. Body: <html>busy</html>",
            repo.spiderValidate(Api(503, "<html>busy</html>"), "pcl", "1").exception().message)
        assertEquals("Result code 404. Body: ${refusal("device.not.found")}",
            repo.keeperValidate(Api(404, refusal("device.not.found")), device).exception().message)
        assertEquals("Result code 400. Body: ${refusal("device.unauthorized")}",
            repo.enableApp(Api(400, refusal("device.unauthorized")), device).exception().message)
    }

    @Test
    fun networkFailureIsReturnedAsError() = runBlocking {
        val down = IOException("down")
        // assertSame demands the very instance thrown, not a wrapper. Code 0 and the null body are
        // never read, because answer throws first.
        assertSame(down, repo.spiderValidate(Api(0, null, down), "pcl", "1").exception())
        assertSame(down, repo.keeperValidate(Api(0, null, down), device).exception())
        assertSame(down, repo.enableApp(Api(0, null, down), device).exception())
    }

    @Test
    fun verifyBaseUrlIntegrityKeepsWellFormedHttpUrlsWithTrailingSlash() {
        val context = RuntimeEnvironment.getApplication()
        // Binds the application context so each check passes only the URL.
        fun verify(url: String?) = EnableAppActivity.verifyBaseUrlIntegrity(context, url)
        assertEquals("http://127.0.0.1:8080/city/", verify("http://127.0.0.1:8080/city/"))
        assertEquals("https://host.test/city/", verify("https://host.test/city"))
        assertNull(verify("ftp://host.test/city/"))
    }

    /**
     * JUnit creates a new test instance for each test, so these fields are rebuilt every time.
     */
    private val repo = EnableAppRepository()
    private val device = Device("1", "pcl")

    private fun refusal(message: String) = "{\"message\":\"$message\"}"

    /**
     * A result that is not DataState.Error fails the cast, which fails the test.
     */
    private fun DataState<*>.exception() = (this as DataState.Error).exception

    /**
     * Returns null while the dialog has no standard message view, so the wait keeps polling
     * instead of throwing.
     */
    private fun android.app.Dialog.message() = findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** Answers every route with [code] and [body], or throws [failure]. */
    private class Api(val code: Int, val body: String?, val failure: IOException? = null) : EnableAppApi {
        // The failure is thrown before body!! is reached, which is why the network case can pass a
        // null body. Retrofit's Response.error rejects codes below 400; every non-throwing use
        // here passes 400 or more.
        private fun <T> answer(): Response<T> {
            failure?.let { throw it }
            return Response.error(code, body!!.toResponseBody())
        }

        // All three routes share answer, so the type argument only matches each signature; the
        // response is the same for every route.
        override suspend fun spiderValidate(appName: String, phone: String) = answer<Device>()
        override suspend fun keeperValidate(device: Device) = answer<KeeperResponse>()
        override suspend fun keeperEnable(device: Device) = answer<Unit>()
    }
}
