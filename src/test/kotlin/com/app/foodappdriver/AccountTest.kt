/*
 * Tests the account tab of MainActivity against the stub backend. It covers the earnings list and
 * detail, the driver's details, and the FAQ, help, contact and language actions. It also checks
 * that a late FAQ answer is dropped and that logout is refused or fails before it finally signs
 * out.
 */
package com.app.foodappdriver

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.app.foodappdriver.Utilities.ExpandableLayout
import com.app.foodappdriver.View.Activities.EarningDetailActivity
import com.app.foodappdriver.View.Activities.EarningsActivity
import com.app.foodappdriver.View.Activities.MainActivity
import com.app.foodappdriver.View.Activities.SignInActivity
import com.app.foodappdriver.View.Activities.WebViewActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** J8 and J9: the account tab, its earnings and its actions. */
class AccountTest : AppTest() {

    /**
     * Selecting the tab commits its fragment later, so the helper waits until the fragment tagged
     * accountFragment has a view.
     */
    private fun accountTab(): Pair<MainActivity, View> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.accountFragment
        var tab: View? = null
        waitFor { tab = main.supportFragmentManager.findFragmentByTag("accountFragment")?.view; tab != null }
        return Pair(main, tab!!)
    }

    private fun confirmLogout(main: MainActivity, tab: View) {
        tab.findViewById<View>(R.id.logout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling the main looper lets whatever the positive button queued run before the test
        // checks for a toast or a new screen.
        shadowOf(main.mainLooper).idle()
    }

    @Test
    fun earningsListOpensTheDetail() {
        signIn()
        // With "$" saved, EarningsActivity joins it to the charge of 4.0 as "$ 4.0".
        settings.currency = "$"
        val (main, tab) = accountTab()
        tab.findViewById<View>(R.id.earningsButton).performClick()
        val earnings = Robolectric.buildActivity(EarningsActivity::class.java, nextStarted(main)).setup().get()
        var row: View? = null
        waitFor { row = earnings.findViewById<RecyclerView>(R.id.recycler).findViewHolderForAdapterPosition(0)?.itemView; row != null }
        // The expected date is formatted here with the device's default locale and time zone, so
        // the test does not depend on where it runs.
        assertEquals(listOf(SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(Date(1700001200000)), "ORD-090", "$ 4.0"), texts(row!!))
        row!!.performClick()
        val intent = nextStarted(earnings)
        assertEquals(EarningDetailActivity::class.java.name to "90", intent.component!!.className to intent.getStringExtra("orderId"))
        val detail = Robolectric.buildActivity(EarningDetailActivity::class.java, intent).setup().get()
        waitFor { detail.findViewById<View>(R.id.progress_bar).visibility == View.GONE }
        val time = SimpleDateFormat("hh:mm a", Locale.getDefault())
        val shown = texts(detail.findViewById(R.id.detailLayout))
        // The text at index 1 is left out, and the next seven texts are compared.
        assertEquals(listOf("ORD-090", app.getString(R.string.order_from) + " Green Bowl", "$ 4.0", "1.0 km", "2.0 km", "20 mins",
            time.format(Date(1700000000000))), shown.filterIndexed { i, _ -> i != 1 }.take(7))
        // The detail shows the same delivered timestamp as the list's date, here as a time of day.
        assertEquals(time.format(Date(1700001200000)), shown.last())
    }

    @Test
    fun earningsErrorsShowAToastAndEndTheDetailsLoading() {
        // Before signIn there is no session, so the earnings call fails. The toast comes from the
        // error branch, the only place EarningsActivity shows one.
        Robolectric.buildActivity(EarningsActivity::class.java).setup()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        signIn()
        // Makes the earningDetails call fail with this message as its error text.
        backend.failNext("earningDetails", "Earning not ready")
        val detail = Robolectric.buildActivity(EarningDetailActivity::class.java, Intent().putExtra("orderId", "90")).setup().get()
        waitFor { ShadowToast.getTextOfLatestToast() == "Earning not ready" }
        // The progress bar is hidden on failure too, not only after a successful load.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.progress_bar).visibility)
    }

    @Test
    fun accountShowsTheDriverAndEachActionWorks() {
        signIn()
        val main = accountTab().first
        // The fragment manager rebuilds the tab's view, as on a detach and attach: the new view is the one filled in.
        val account = main.supportFragmentManager.findFragmentByTag("accountFragment")!!
        main.supportFragmentManager.beginTransaction().detach(account).commitNow()
        main.supportFragmentManager.beginTransaction().attach(account).commitNow()
        val tab = account.requireView()
        // The tab shows the driver's name, the country code and number joined as signIn saved
        // them, and the email.
        assertTrue(texts(tab).containsAll(listOf("Dana Driver", "+15550101", "dana@example.com")))

        tab.findViewById<View>(R.id.faqLinksButton).performClick()
        val faq = nextStarted(main)
        assertEquals(WebViewActivity::class.java.name to "http://127.0.0.1/faq.html", faq.component!!.className to faq.getStringExtra("url"))
        val page = Robolectric.buildActivity(WebViewActivity::class.java, faq).setup().get()
        assertEquals("http://127.0.0.1/faq.html", shadowOf(page.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)

        val help = tab.findViewById<ExpandableLayout>(R.id.helpExpandableLayout)
        val arrow = tab.findViewById<ImageView>(R.id.helpArrow)
        tab.findViewById<View>(R.id.helpOptionLayout).performClick()
        // Each tap on the help row toggles the section: open with the arrow at 0 degrees, closed
        // with it at 270.
        assertEquals(true to 0f, help.isExpanded to arrow.rotation)
        tab.findViewById<View>(R.id.helpOptionLayout).performClick()
        assertEquals(false to 270f, help.isExpanded to arrow.rotation)

        tab.findViewById<View>(R.id.contactUs).performClick()
        val dial = nextStarted(main)
        // Contact us opens the dialer with a tel: URI rather than placing the call.
        assertEquals(Intent.ACTION_DIAL to "tel:+15550100", dial.action to dial.dataString)

        tab.findViewById<View>(R.id.changeLanguageButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1L)
        assertEquals("es", settings.language)
        assertEquals(MainActivity::class.java.name, nextStarted(main).component!!.className)
        // Resources already answer in Spanish, since the chosen locale was applied before the
        // restart.
        assertEquals("Cuenta", main.resources.getString(R.string.account))
    }

    @Test
    fun faqAnswerAfterTheTabIsGoneIsDropped() {
        signIn()
        val (main, tab) = accountTab()
        tab.findViewById<View>(R.id.faqLinksButton).performClick()
        main.supportFragmentManager.beginTransaction().remove(main.supportFragmentManager.findFragmentByTag("accountFragment")!!).commitNow()
        // The expected outcome is that nothing happens, so there is no condition to wait on. The
        // sleep gives the answer time to come back, and the idle delivers it.
        Thread.sleep(1000)
        shadowOf(main.mainLooper).idle()
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun logoutIsRefusedOnceAnAcceptedOrderIsStarted() {
        signIn()
        order("102").findViewById<View>(R.id.startButton).performClick()
        val (main, tab) = accountTab()
        confirmLogout(main, tab)
        // Starting an accepted order is enough to block logout with this message.
        assertEquals(app.getString(R.string.complete_the_order), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun logoutIsRefusedWhileOnlineThenSignsOut() {
        signIn()
        grantAll()
        val (main, tab) = accountTab()
        // Being online blocks logout with a different warning.
        onlineSwitch(main).performClick()
        confirmLogout(main, tab)
        assertEquals(app.getString(R.string.logout_warning), ShadowToast.getTextOfLatestToast())
        onlineSwitch(main).performClick()
        backend.failNext("logout", "Try again later")
        confirmLogout(main, tab)
        // A failed logout shows its error and leaves the driver signed in, so the next
        // confirmation tries again.
        shows(main, "Try again later")
        confirmLogout(main, tab)
        val signIn = nextStarted(main)
        assertEquals(SignInActivity::class.java.name, signIn.component!!.className)
        // The flags are compared exactly here, unlike the masked check in AccessTest.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, signIn.flags)
        assertEquals("false", settings.isLoggedIn)
    }
}
