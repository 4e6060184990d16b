package com.app.foodappdriver

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import com.app.foodappdriver.Model.LoginResponseModel
import com.app.foodappdriver.Model.ValidateOtpModel.ValidateOtpResponseModel
import com.app.foodappdriver.Repository.ApiRepository
import com.app.foodappdriver.Utilities.BaseUtils.Utils
import com.app.foodappdriver.Utilities.Constants.ConstantKeys
import com.app.foodappdriver.Utilities.Constants.UrlHelper
import com.app.foodappdriver.Utilities.Network.InputForAPI
import com.app.foodappdriver.Utilities.PrefHandler.AppSettings
import com.app.foodappdriver.Utilities.service.ServiceClass
import com.app.foodappdriver.View.Activities.MainActivity
import com.app.foodappdriver.View.Activities.OrderDetailActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.util.ReflectionHelpers
import stubs.backend.BackendServer
import stubs.socket.SocketServer
import java.time.Duration

/** Runs each test against the stubs/ backend and socket server, started once on free local ports. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app get() = RuntimeEnvironment.getApplication()
    val settings get() = AppSettings(app)

    @Before
    fun resetServers() {
        // An earlier test's socket may still be online: wait until the server has seen it go.
        ServiceClass.getSocketInstance()?.disconnect()
        waitFor { !socket.isConnected("7") }
        backend.reset()
        socket.reset()
    }

    /**
     * Material's snackbar queue outlives each test, and it holds a snackbar waiting behind the one showing only
     * weakly, so a GC can drop it: forget what an earlier test left showing.
     */
    @Before
    fun forgetSnackbars() {
        val snackbars = ReflectionHelpers.callStaticMethod<Any>(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "getInstance")
        ReflectionHelpers.setField(snackbars, "currentSnackbar", null)
        ReflectionHelpers.setField(snackbars, "nextSnackbar", null)
    }

    /** Lets the snackbar showing time out, so that the next one need not wait behind it. */
    fun snackbarTimesOut() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))

    /** Runs the main looper until [done] holds; background calls get up to 10 s. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }

    val permissions = arrayOf(Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION)

    fun grantAll() = shadowOf(app).grantPermissions(*permissions)

    fun gps(on: Boolean) = shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, on)

    fun nextStarted(activity: Activity): Intent {
        var intent: Intent? = null
        waitFor { intent = shadowOf(activity).nextStartedActivity; intent != null }
        return intent!!
    }

    /** Every text shown in the activity's window, snackbars included. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun shows(activity: Activity, text: String) = waitFor { texts(activity.window.decorView).contains(text) }

    fun <T> call(url: String, type: Class<T>, body: JSONObject = JSONObject()): T {
        val input = InputForAPI(app)
        input.url = url
        input.jsonObject = body
        input.headers = Utils.getAuthorizationHeader(app)
        var result: T? = null
        ApiRepository().post(input, type).observeForever { result = it }
        waitFor { result != null }
        return result!!
    }

    /** Signs the seeded driver 7 in with a real code and saves the session as the app does. */
    fun signIn() {
        val number = JSONObject().put(ConstantKeys.MOBILE_NUMBER, "5550101").put(ConstantKeys.COUNTRY_CODE, "+1")
        val code = call(UrlHelper.LOGIN, LoginResponseModel::class.java, number).otpNumber
        val answer = call(UrlHelper.OTP_VERIFY, ValidateOtpResponseModel::class.java, number.put(ConstantKeys.OTP_NUMBER, code))
        settings.accessToken = ConstantKeys.BEARER + answer.accessToken
        settings.userid = answer.userDetails.userId
        settings.username = answer.userDetails.userName
        settings.mobileNumber = answer.userDetails.countryCode + answer.userDetails.mobileNumber
        settings.email = answer.userDetails.email
        settings.setIsLoggedIn(ConstantKeys.TRUE_STRING)
    }

    /** The online switch on Main's Requests tab. */
    fun onlineSwitch(main: MainActivity): CompoundButton {
        var tab: View? = null
        waitFor { tab = main.supportFragmentManager.findFragmentByTag("riderFragment")?.view; tab != null }
        return tab!!.findViewById(R.id.onlineSwitch)
    }

    /** Opens an order's detail screen and waits for its content. */
    fun order(id: String): OrderDetailActivity {
        val screen = Robolectric.buildActivity(OrderDetailActivity::class.java, Intent().putExtra("orderId", id)).setup().get()
        waitFor { screen.findViewById<View>(R.id.contentLayout).visibility == View.VISIBLE }
        return screen
    }

    /** Opens Main, turns its online switch on and runs the service it starts, as the system would. */
    fun goOnline(): Pair<ActivityController<MainActivity>, ServiceController<ServiceClass>> {
        signIn()
        grantAll()
        gps(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        onlineSwitch(main.get()).performClick()
        val started = shadowOf(app).nextStartedService
        assertEquals(ServiceClass::class.java.name, started.component!!.className)
        val service = Robolectric.buildService(ServiceClass::class.java, started).create().startCommand(0, 1)
        waitFor { socket.events("7").contains("online") }
        return Pair(main, service)
    }

    companion object {
        val backend: BackendServer = BackendServer.start(0)
        val socket: SocketServer = SocketServer.start(0)

        init {
            System.setProperty("foodapp.base.url", backend.baseUrl())
            System.setProperty("foodapp.socket.url", socket.url())
        }
    }
}
