/*
 * Drives the walk-through into AccessEnableActivity and checks three outcomes. Granted permissions
 * with GPS on lead to sign in, and GPS off goes through the location settings screen first. A
 * denial the system will no longer ask about turns the button into a link to the app's settings
 * page. Permission results are delivered by hand with request code 3, where 0 means granted and -1
 * denied.
 */
package com.app.foodappdriver

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.Button
import com.app.foodappdriver.View.Activities.AccessEnableActivity
import com.app.foodappdriver.View.Activities.SignInActivity
import com.app.foodappdriver.View.Activities.WalkThroughActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** J2: the walk-through leads to the permissions and GPS gate, which lets the driver on to sign in. */
class AccessTest : AppTest() {

    /**
     * Opens the gate from the intent the walk-through actually started, so it runs as it would
     * after a real tap on the button.
     */
    private fun gate(): AccessEnableActivity {
        val walkThrough = Robolectric.buildActivity(WalkThroughActivity::class.java).setup().get()
        walkThrough.findViewById<View>(R.id.getStartedButton).performClick()
        return Robolectric.buildActivity(AccessEnableActivity::class.java, nextStarted(walkThrough)).setup().get()
    }

    @Test
    fun grantedPermissionsWithGpsOnOpenSignIn() {
        gps(true)
        val gate = gate()
        gate.findViewById<View>(R.id.permsAllow).performClick()
        assertEquals(permissions.toList(), shadowOf(gate).lastRequestedPermission.requestedPermissions.toList())
        // Granting before delivering the result keeps the app's permission state in line with the
        // all-zero grant results.
        grantAll()
        gate.onRequestPermissionsResult(3, permissions, IntArray(3))
        val signIn = nextStarted(gate)
        assertEquals(SignInActivity::class.java.name, signIn.component!!.className)
        // Only the two task flags are compared; any other flag on the intent is masked out.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, signIn.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    @Test
    fun gpsOffAsksThroughTheLocationSettingsCheck() {
        gps(false)
        grantAll()
        val gate = gate()
        gate.findViewById<View>(R.id.permsAllow).performClick()
        var asked: android.content.Intent? = null
        waitFor { asked = shadowOf(gate).nextStartedActivityForResult?.intent; asked != null }
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, asked!!.action)
        // RESULT_OK is enough to move on, even though the shadow GPS stays off.
        shadowOf(gate).receiveResult(asked, Activity.RESULT_OK, null)
        assertEquals(SignInActivity::class.java.name, nextStarted(gate).component!!.className)
    }

    @Test
    fun permanentDenialOpensThisAppsSettings() {
        // The call permission denied once, with location granted, is asked for again later.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true)
        val once = gate()
        once.onRequestPermissionsResult(3, permissions, intArrayOf(-1, 0, 0))
        // While a rationale is still allowed, the gate finishes without recording a permanent
        // denial.
        assertEquals(true to false, once.isFinishing to settings.isPermissionsDeniedPermanently)

        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, false)
        val gate = gate()
        // With no rationale allowed, denying all three counts as permanent.
        gate.onRequestPermissionsResult(3, permissions, intArrayOf(-1, -1, -1))
        val button = gate.findViewById<Button>(R.id.permsAllow)
        assertEquals(app.getString(R.string.open_settings), button.text.toString())
        button.performClick()
        val settingsPage = shadowOf(gate).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settingsPage.action)
        assertEquals("package:" + BuildConfig.APPLICATION_ID, settingsPage.dataString)
    }
}
