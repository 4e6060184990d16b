package com.app.foodappdriver

import android.app.ActivityManager
import android.content.ComponentName
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import com.app.foodappdriver.Application.AppController
import com.app.foodappdriver.Utilities.service.ServiceClass
import com.app.foodappdriver.View.Activities.EarningsActivity
import com.app.foodappdriver.View.Activities.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J4-J6: the home tabs, going online and offline over the socket, and location tracking. */
class OnlineTest : AppTest() {

    @Test
    fun tabsSwapAndMissingPermissionsAskForSettings() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(main.permissionDialog.dialog.isShowing)
        assertEquals(View.INVISIBLE, main.permissionDialog.view.findViewById<View>(R.id.welcomeText).visibility)
        main.permissionDialog.view.findViewById<Button>(R.id.permsAllow).performClick()
        val settingsPage = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settingsPage.action)
        assertEquals("package:" + BuildConfig.APPLICATION_ID, settingsPage.dataString)

        val navigation = main.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        fun shown(tag: String): Fragment? = main.supportFragmentManager.fragments.singleOrNull { !it.isHidden }?.takeIf { it.tag == tag }
        assertTrue(shown("riderFragment") != null)
        for (tab in listOf(R.id.orderFragment to "orderFragment", R.id.accountFragment to "accountFragment",
                R.id.orderFragment to "orderFragment", R.id.rideFragment to "riderFragment")) {
            navigation.selectedItemId = tab.first
            waitFor { shown(tab.second) != null }
        }
        assertEquals(3, main.supportFragmentManager.fragments.size)
    }

    @Test
    fun theOnlineSwitchGoesOnlineAndOffline() {
        val (main, service) = goOnline()
        // Polling may hand the two emits to the server in either order.
        waitFor { socket.events("7").any { it.startsWith("tracking ") } }

        var removed: Any? = null
        (app as AppController).rxBus.toObservable().subscribe { removed = it }
        socket.pushRemoveOrder("101")
        waitFor { removed != null }
        socket.broadcast("Rain ahead, drive safe")
        waitFor { ShadowToast.getTextOfLatestToast() == "Rain ahead, drive safe" }

        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(ActivityManager.RunningServiceInfo()
            .apply { this.service = ComponentName(app, ServiceClass::class.java) }))
        onlineSwitch(main).performClick()
        assertEquals(0, settings.tripStatus)
        assertEquals(ServiceClass::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        service.destroy()
        waitFor { !socket.isConnected("7") }
    }

    @Test
    fun locationFixesGoOutAsTracking() {
        goOnline()
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER)
            .apply { latitude = 12.97; longitude = 77.59; time = System.currentTimeMillis() })
        waitFor { socket.events("7").contains("tracking 12.97,77.59") }
    }

    @Test
    fun gpsOffShowsTheDialogWhoseButtonAsksToTurnItOn() {
        gps(false)
        grantAll()
        val screen = Robolectric.buildActivity(EarningsActivity::class.java).setup().get()
        assertTrue(screen.locationDialog.dialog.isShowing)
        screen.locationDialog.view.findViewById<Button>(R.id.permsAllow).performClick()
        var asked: android.content.Intent? = null
        waitFor { asked = shadowOf(screen).nextStartedActivityForResult?.intent; asked != null }
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, asked!!.action)
        gps(true)
        waitFor { !screen.locationDialog.dialog.isShowing }
        assertFalse(screen.isGPS)
    }
}
