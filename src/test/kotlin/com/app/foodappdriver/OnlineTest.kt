/*
 * Exercises the driver's home screen: its permission dialog, its bottom-navigation tabs, going
 * online and offline through the socket service, and GPS handling. goOnline hands back the
 * activity controller and the service controller, and the tests drive the service's start and
 * destroy by hand through the latter. Socket events for driver "7" are read back as strings such
 * as "tracking lat,lng", and the tests wait for them because they arrive asynchronously.
 */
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
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        // Nothing is granted yet, so setup opens the permission dialog. Its welcome text is
        // INVISIBLE, not GONE.
        assertTrue(main.permissionDialog.dialog.isShowing)
        assertEquals(View.INVISIBLE, main.permissionDialog.view.findViewById<View>(R.id.welcomeText).visibility)
        // Allow opens this app's details page in system settings as an activity for a result, with
        // a package URI built from APPLICATION_ID.
        main.permissionDialog.view.findViewById<Button>(R.id.permsAllow).performClick()
        val settingsPage = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settingsPage.action)
        assertEquals("package:" + BuildConfig.APPLICATION_ID, settingsPage.dataString)

        // A tag counts as shown only when exactly one fragment is visible and that fragment
        // carries the tag. If two fragments are visible, singleOrNull gives null and the tab is
        // not found.
        fun shown(tag: String): Fragment? = screen.get().supportFragmentManager.fragments.singleOrNull { !it.isHidden }?.takeIf { it.tag == tag }
        fun select(tab: Int, tag: String) {
            screen.get().findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = tab
            waitFor { shown(tag) != null }
        }
        assertTrue(shown("riderFragment") != null)
        // The order visits each tab and then returns to two of them, so a reselected tab must be
        // shown again rather than added anew.
        for (tab in listOf(R.id.orderFragment to "orderFragment", R.id.accountFragment to "accountFragment",
                R.id.orderFragment to "orderFragment", R.id.rideFragment to "riderFragment", R.id.accountFragment to "accountFragment")) {
            select(tab.first, tab.second)
        }
        // Three fragments, one for each tab, prove that no revisit added a copy.
        assertEquals(3, main.supportFragmentManager.fragments.size)

        // Recreated, as on a rotation: the restored tabs are kept, with no second rider tab.
        screen.recreate()
        // After recreation, the account tab, which was selected last, is still the one shown.
        assertTrue(shown("accountFragment") != null)
        select(R.id.rideFragment, "riderFragment")
        select(R.id.orderFragment, "orderFragment")
        assertEquals(3, screen.get().supportFragmentManager.fragments.size)
    }

    @Test
    fun theOnlineSwitchGoesOnlineAndOffline() {
        val (screen, service) = goOnline()
        val main = screen.get()
        // Polling may hand the two emits to the server in either order.
        waitFor { socket.events("7").any { it.startsWith("tracking ") } }

        // The rxBus subscriber catches whatever the remove-order push for order 101 is turned
        // into. Any non-null event passes.
        var removed: Any? = null
        (app as AppController).rxBus.toObservable().subscribe { removed = it }
        socket.pushRemoveOrder("101")
        waitFor { removed != null }
        socket.broadcast("Rain ahead, drive safe")
        waitFor { ShadowToast.getTextOfLatestToast() == "Rain ahead, drive safe" }

        // ActivityManager now lists ServiceClass as running, and the second start below is made in
        // that state.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(ActivityManager.RunningServiceInfo()
            .apply { this.service = ComponentName(app, ServiceClass::class.java) }))
        // A second start replaces the socket, and the first one goes.
        val first = ServiceClass.getSocketInstance()!!
        // startCommand(0, 2) is a second start of the same service, with flags 0 and start id 2.
        service.startCommand(0, 2)
        waitFor { !first.connected() }

        // Switching off resets tripStatus to 0 and asks the app to stop ServiceClass. Robolectric
        // only records that stop request.
        onlineSwitch(main).performClick()
        assertEquals(0, settings.tripStatus)
        assertEquals(ServiceClass::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // Robolectric does not run onDestroy for a stopped service, so destroy is called here
        // before the test waits for the socket to close.
        service.destroy()
        waitFor { !socket.isConnected("7") }
    }

    @Test
    fun locationFixesGoOutAsTracking() {
        val main = goOnline().first
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER)
            .apply { latitude = 12.97; longitude = 77.59; time = System.currentTimeMillis() })
        // The fix is sent as "tracking" followed by latitude and longitude joined by a comma with
        // no space.
        waitFor { socket.events("7").contains("tracking 12.97,77.59") }
        // Closing the screen ends its updates.
        main.pause().stop().destroy()
        assertEquals(0, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size)
    }

    @Test
    fun gpsOffShowsTheDialogWhoseButtonAsksToTurnItOn() {
        // GPS is turned off and permissions are granted before the screen is built, so setup meets
        // the GPS-off case.
        gps(false)
        grantAll()
        val screen = Robolectric.buildActivity(EarningsActivity::class.java).setup().get()
        assertTrue(screen.locationDialog.dialog.isShowing)
        screen.locationDialog.view.findViewById<Button>(R.id.permsAllow).performClick()
        var asked: android.content.Intent? = null
        // The settings intent can be started after the click returns, so it is polled rather than
        // read once.
        waitFor { asked = shadowOf(screen).nextStartedActivityForResult?.intent; asked != null }
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, asked!!.action)
        // Turning GPS back on closes the dialog without a click, yet the screen's isGPS stays
        // false.
        gps(true)
        waitFor { !screen.locationDialog.dialog.isShowing }
        assertFalse(screen.isGPS)
    }
}
