/*
 * Follows an order through OrderDetailActivity. The tests cover opening it from the orders list,
 * tapping its single action button through each status, a step the backend refuses, and a closed
 * screen ignoring bus events. They also cover its dish, charge, call and map views. Each tap must
 * be answered by a "status …" event on driver 7's socket before the next button label is awaited.
 * Rows are read through row, which waits until the RecyclerView has bound a holder at that
 * position.
 */
package com.app.foodappdriver

import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.foodappdriver.Application.AppController
import com.app.foodappdriver.Model.BaseResponseModel
import com.app.foodappdriver.Utilities.Constants.UrlHelper
import com.app.foodappdriver.View.Activities.OrderDetailActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** J7: an order from the orders tab goes from accepted to delivered, one step a tap. */
class OrderTest : AppTest() {

    /**
     * findViewHolderForAdapterPosition gives null until layout has bound that position, so the
     * lookup is retried inside waitFor and the bound row's itemView is returned.
     */
    private fun row(list: RecyclerView, position: Int): View {
        var row: View? = null
        waitFor { row = list.findViewHolderForAdapterPosition(position)?.itemView; row != null }
        return row!!
    }

    /**
     * Gives a TextView's text as a plain String so it can be compared with getString results.
     */
    private fun text(screen: OrderDetailActivity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test
    fun orderFromTheListIsDeliveredStepByStep() {
        val main = goOnline().first.get()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.orderFragment
        var list: RecyclerView? = null
        // The orders fragment's view is cast to RecyclerView and is null until the tab switch has
        // been handled.
        waitFor { list = main.supportFragmentManager.findFragmentByTag("orderFragment")?.view as RecyclerView?; list != null }
        row(list!!, 0).performClick()
        // The detail screen is built from the intent the row click started, so it receives that
        // row's extras.
        val screen = Robolectric.buildActivity(OrderDetailActivity::class.java, nextStarted(main)).setup().get()

        // Each pair is the label the button must show and the status the socket must then receive.
        // The button is pressed only once its label matches and the content layout is shown.
        for ((button, status) in listOf(R.string.arrived_at_restaurant to "arrived_restaurant", R.string.order_pick_up to "pickedup",
                R.string.reached_delivery_location to "reached_user_location", R.string.delivery_order to "delivered")) {
            waitFor { text(screen, R.id.buttonText) == app.getString(button) && screen.findViewById<View>(R.id.contentLayout).isShown }
            screen.findViewById<View>(R.id.startButton).performClick()
            waitFor { socket.events("7").contains("status $status") }
        }
        // After the last step the status reads delivered, the button is gone, and onGoingTrip is
        // stored as the string "false".
        waitFor { text(screen, R.id.orderStatus) == app.getString(R.string.delivered) }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.startButton).visibility)
        assertEquals("false", settings.onGoingTrip)
    }

    @Test
    fun refusedStepShowsTheBackendsMessageAndKeepsTheStatus() {
        signIn()
        val screen = order("102")
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.Storestatus).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.suggestionsLayout).visibility)
        // REACHED_OUTLET is called directly for order 102, moving it on at the backend without the
        // screen knowing. The screen's next tap is then refused, and its status stays accepted.
        call(UrlHelper.REACHED_OUTLET, BaseResponseModel::class.java, JSONObject().put("orderId", 102))
        screen.findViewById<View>(R.id.startButton).performClick()
        shows(screen, "Order is not in the right status for this step")
        assertEquals(app.getString(R.string.accepted), text(screen, R.id.orderStatus))

        // A failed fetch ends the loading too.
        shows(order("999"), "Order not found")
    }

    @Test
    fun aClosedScreenNoLongerRefetches() {
        signIn()
        val closed = Robolectric.buildActivity(OrderDetailActivity::class.java, Intent().putExtra("orderId", "101")).setup()
        waitFor { closed.get().findViewById<View>(R.id.contentLayout).visibility == View.VISIBLE }
        closed.pause().stop().destroy()
        (app as AppController).rxBus.send("")
        // idle runs all queued main-thread work. A refetch set off by the empty bus event would
        // therefore have run before the visibility check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, closed.get().findViewById<View>(R.id.contentLayout).visibility)
    }

    @Test
    fun dishesChargesAndTheCallAndMapButtons() {
        signIn()
        val screen = order("101")
        val dishes = screen.findViewById<RecyclerView>(R.id.dishesRecycler)
        // Each dish's veg marker is compared by the drawable resource it was created from: veg,
        // veg, then non-veg for rows 0 to 2.
        val icons = (0..2).map { shadowOf((row(dishes, it).findViewById<ImageView>(R.id.isVegView)).drawable).createdFromResId }
        assertEquals(listOf(R.drawable.veg_icon, R.drawable.veg_icon, R.drawable.non_veg_icon), icons)
        assertEquals("Olives", row(dishes, 0).findViewById<TextView>(R.id.customizationText).text.toString())
        assertEquals(View.GONE, row(dishes, 1).findViewById<View>(R.id.customizableLayout).visibility)
        val charges = screen.findViewById<RecyclerView>(R.id.chargesRecycler)
        // A charge row gives its name, an empty middle text, then the amount with its currency
        // symbol.
        assertEquals(listOf("Delivery fee", "", "$2.00"), texts(row(charges, 0)))

        // The call icon shows the changePasswordLayout panel, and editCloseButton hides it again
        // below.
        screen.findViewById<View>(R.id.callIcon).performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.changePasswordLayout).visibility)
        // Without permission, calling the customer only requests CALL_PHONE. After grantAll,
        // calling the restaurant starts ACTION_CALL with a tel URI.
        screen.findViewById<View>(R.id.callCustomer).performClick()
        assertEquals(listOf(android.Manifest.permission.CALL_PHONE), shadowOf(screen).lastRequestedPermission.requestedPermissions.toList())
        grantAll()
        screen.findViewById<View>(R.id.callRestaurant).performClick()
        val call = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CALL to "tel:+15550111", call.action to call.dataString)
        screen.findViewById<View>(R.id.editCloseButton).performClick()
        assertEquals(View.GONE, screen.findViewById<View>(R.id.changePasswordLayout).visibility)

        val maps = Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=40.7128, -74.0060&mode=d")).setPackage("com.google.android.apps.maps")
        // Robolectric's package manager resolves nothing unless told, so a Maps activity is
        // registered for this exact navigation intent. The navigate button then starts an intent
        // with the same URI.
        shadowOf(app.packageManager).addResolveInfoForIntent(maps, ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = maps.`package`; name = "Maps" } })
        screen.findViewById<View>(R.id.restaurantNavigate).performClick()
        assertEquals(maps.dataString, shadowOf(screen).nextStartedActivity.dataString)
    }
}
