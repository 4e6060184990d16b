/*
 * Drives the app from its manifest launcher through the splash screen under Robolectric, checking
 * which activity it starts next and what it saves into settings. Each test calls launch, which
 * finds the launcher class by name and sets it up. launch then sends a connectivity broadcast, and
 * the test reads the next started intent afterwards. The walk-through test launches a second time
 * after the get-started click, and that second launch goes elsewhere.
 */
package com.app.foodappdriver

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import com.app.foodappdriver.View.Activities.MainActivity
import com.app.foodappdriver.View.Activities.SignInActivity
import com.app.foodappdriver.View.Activities.WalkThroughActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** J1: the manifest's launcher fetches the login settings, then opens the next screen. */
class LaunchTest : AppTest() {

    private fun launch(): Activity {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The launcher class is looked up by name, so no class is fixed here. The cast is
        // unchecked because Class.forName returns a class of unknown type.
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(launch.component!!.className) as Class<Activity>
        val splash = Robolectric.buildActivity(cls, launch).setup().get()
        // The broadcast is sent after setup, so any receiver the splash screen registered during
        // setup gets it.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        return splash
    }

    @Test
    fun launcherStoresSettingsAndOpensWalkThrough() {
        val splash = launch()
        assertEquals("SplashScreenActivity", splash.javaClass.simpleName)
        assertEquals(WalkThroughActivity::class.java.name, nextStarted(splash).component!!.className)
        assertEquals("$", settings.currency)
        assertEquals(false, settings.isFirebaseOtp)

        // Once the walk-through is passed, the launcher goes on to sign in.
        val walkThrough = Robolectric.buildActivity(WalkThroughActivity::class.java).setup().get()
        walkThrough.findViewById<View>(R.id.getStartedButton).performClick()
        nextStarted(walkThrough)
        assertEquals(SignInActivity::class.java.name, nextStarted(launch()).component!!.className)
    }

    @Test
    fun loggedInDriverGoesToMain() {
        // The flag is stored as a string, and "true" is what sends the launcher straight to
        // MainActivity.
        settings.setIsLoggedIn("true")
        assertEquals(MainActivity::class.java.name, nextStarted(launch()).component!!.className)
    }

    @Test
    fun backendErrorAndNoNetworkShowTheirMessages() {
        backend.failNext("loginSetting", "Down for maintenance")
        shows(launch(), "Down for maintenance")
        // The first snackbar times out before the second message is checked, so the second check
        // does not see the first message.
        snackbarTimesOut()
        // With no active network, the same launch shows the no-internet string instead of the
        // backend's message.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        shows(launch(), app.getString(R.string.no_internet_connection))
    }
}
