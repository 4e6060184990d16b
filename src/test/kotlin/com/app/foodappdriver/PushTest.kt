/*
 * Feeds RemoteMessages straight into FCMMsgService's callbacks and reads posted notifications back
 * from the shadow NotificationManager. A message is built by putting the key-value pairs into a
 * Bundle. In the order-screen test, the backend status change made before the push shows up on the
 * open screen once the message arrives.
 */
package com.app.foodappdriver

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.app.foodappdriver.Firebase.FCMMsgService
import com.app.foodappdriver.Model.BaseResponseModel
import com.app.foodappdriver.Utilities.Constants.UrlHelper
import com.app.foodappdriver.View.Activities.OrderDetailActivity
import com.app.foodappdriver.View.Activities.SplashScreenActivity
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** J10: a push message posts a notification and makes an open order screen refetch. */
class PushTest : AppTest() {
    /**
     * The getter builds and creates a new service on every read, so each use gets a fresh
     * instance.
     */
    private val service get() = Robolectric.buildService(FCMMsgService::class.java).create().get()
    /**
     * The getter re-reads the shadow's list on every access, so it always reflects the latest
     * posts.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    private fun message(vararg data: Pair<String, String>) =
        RemoteMessage(Bundle().apply { data.forEach { putString(it.first, it.second) } })

    @Test
    fun messagePostsANotificationAndRefreshesTheOpenOrder() {
        signIn()
        val screen = Robolectric.buildActivity(OrderDetailActivity::class.java, Intent().putExtra("orderId", "101")).setup().get()
        val status = screen.findViewById<TextView>(R.id.orderStatus)
        waitFor { status.text == app.getString(R.string.accepted) }
        // Order 101 is moved on at the backend before the push, so the screen shows reachOutlet
        // only after it fetches again.
        call(UrlHelper.REACHED_OUTLET, BaseResponseModel::class.java, JSONObject().put("orderId", 101))

        service.onMessageReceived(message("title" to "New order", "body" to "Pick up at Green Bowl", "message" to "newOrder"))
        val posted = notifications.single()
        // Notifications go on channel "111", and tapping one opens the splash screen rather than
        // the order screen.
        assertEquals("111", posted.channelId)
        assertEquals("New order" to "Pick up at Green Bowl", posted.extras.getString(Notification.EXTRA_TITLE) to
            posted.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString())
        assertEquals(SplashScreenActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
        waitFor { status.text == app.getString(R.string.reachOutlet) }
    }

    @Test
    fun reAssignPostsNothingAndANewTokenIsStored() {
        // A reAssign message posts nothing, even though it carries a title.
        service.onMessageReceived(message("message" to "reAssign", "title" to "Moved"))
        assertEquals(0, notifications.size)
        service.onNewToken("token-42")
        assertEquals("token-42", settings.getmFCMtoken())
    }
}
