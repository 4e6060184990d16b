/*
 * Shows one delivery order to a driver and moves it through its delivery steps. onCreate reads the
 * order id, subscribes to the application's rx bus and fetches the order. Each successful fetch
 * rewrites the screen and also the status, phone and coordinate fields that the click listeners
 * read later. The start button picks one of four step requests from the last fetched status; each
 * success reports a tracking status over the socket, posts on the bus and fetches again. Every
 * request swaps in the loading layout with startLoading and swaps it back with stopLoading when
 * its response arrives.
 */
package com.app.foodappdriver.View.Activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.chat.socket.EmitSocket
import com.app.chat.socket.SocketParams
import com.app.foodappdriver.Application.AppController
import com.app.foodappdriver.Model.OrderDetailResponse.Charge
import com.app.foodappdriver.Model.OrderDetailResponse.Dish
import com.app.foodappdriver.Model.OrderDetailResponse.OrderDetails
import com.app.foodappdriver.R
import com.app.foodappdriver.Utilities.BaseUtils.AnimationUtils
import com.app.foodappdriver.Utilities.BaseUtils.Utils
import com.app.foodappdriver.Utilities.Constants.ConstantKeys
import com.app.foodappdriver.Utilities.Constants.UrlHelper
import com.app.foodappdriver.Utilities.Network.InputForAPI
import com.app.foodappdriver.View.Adapter.ChargesAdapter
import com.app.foodappdriver.View.Adapter.DishesAdapter
import com.app.foodappdriver.viewModel.OrderDetailViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.activity_order_detail.*

import org.json.JSONException
import org.json.JSONObject

class OrderDetailActivity : BaseActivity() {

    /**
     * Read once from the intent extra. Every request parses it with Integer.parseInt and sends it
     * as a number, so "42" goes out as ORDER_ID 42.
     */
    var orderId = ""
    var orderDetailViewModel: OrderDetailViewModel? = null
    var dishesAdapter: DishesAdapter? = null
    var chargesAdapter: ChargesAdapter? = null
    /**
     * Holds the bus subscription made in rxObserver so that onDestroy can end it.
     */
    private val disposable = CompositeDisposable()

    /**
     * Set only by setOrderDetails from the last successful fetch and read by the call and navigate
     * listeners. Until then the numbers are null and the coordinates and country codes are empty
     * strings.
     */
    private var restaurantNumber: String? = null
    private var customerNumber: String? = null
    private var userAddressLat = ""
    private var userAddressLong = ""
    private var outletAddressLat = ""
    private var outletAddressLong = ""
    private var restaurantCountryCode = ""
    private var userCountryCode = ""
    /**
     * Server status of the last fetched order, and the only input the start button's branches
     * compare against. It stays empty until a fetch succeeds, so earlier clicks match no branch
     * and do nothing.
     */
    var orderStatusString = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_detail)
        rxObserver()
        // The ViewModel and orderId must both be set before getOrderDetails runs, because it
        // dereferences orderDetailViewModel with !! and parses orderId.
        orderDetailViewModel = ViewModelProviders.of(this)[OrderDetailViewModel::class.java]
        getValues()
        try {
            // Fetches once directly; later fetches come from the bus subscription and from the
            // step requests.
            getOrderDetails()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        setListeners()
        (application as AppController).rxBus.send("")
    }

    private fun rxObserver() {
        // Every event on the application bus refetches this order on the main thread, whatever its
        // payload. That includes the events this activity sends itself in onCreate and after each
        // successful step, so one step can lead to both a direct fetch and a bus-triggered one.
        disposable.add((application as AppController).rxBus.toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                getOrderDetails()
            })
    }

    override fun onDestroy() {
        // Clearing disposes the bus subscription, so events posted after destruction no longer
        // start fetches.
        disposable.clear()
        super.onDestroy()
    }

    private fun setListeners() {

        // Uses the coordinates from the last fetch; before any fetch succeeds, navigateToMap
        // receives empty strings.
        restaurantNavigate.setOnClickListener {
            navigateToMap(outletAddressLat, outletAddressLong)
        }

        customerNavigate.setOnClickListener {
            navigateToMap(userAddressLat, userAddressLong)
        }

        // Moves the order on to the next delivery step for its current status
        startButton.setOnClickListener {

            // Mapping from fetched status to request: accepted to arrivedRestaurant, reachOutlet
            // to orderPickUp, pickedup to reachedUserLocation, reachUserLocation to orderDelivery.
            // The comparisons ignore case, and any other status does nothing.
            if (orderStatusString.equals("accepted", true)) {
                try {
                    // onGoingTrip is set before the request is sent, so it stays "true" even when
                    // arrivedRestaurant's response reports an error. Only a successful
                    // orderDelivery sets it back to "false".
                    appSettings.onGoingTrip = "true"
                    arrivedRestaurant()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            } else if (orderStatusString.equals("reachOutlet", true)) {
                try {
                    orderPickUp()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else if (orderStatusString.equals("pickedup", true)) {
                try {
                    reachedUserLocation()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else if (orderStatusString.equals("reachUserLocation", true)) {
                try {
                    orderDelivery()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }

        backButton.setOnClickListener {
            super.onBackPressed()
        }
        callIcon.setOnClickListener {
            showCallOptions()
        }

        // Hides the call-options panel that showCallOptions opens; closing plays no collapse
        // animation.
        editCloseButton.setOnClickListener {
            changePasswordLayout.visibility = View.GONE
        }

        callCustomer.setOnClickListener {

            // The country code and mobile number are joined with no separator, so "+1" and
            // "5550100" give "tel:+15550100". ACTION_CALL dials without a confirmation screen,
            // which is why checkPermission looks at CALL_PHONE first.
            val phone_intent = Intent(
                Intent.ACTION_CALL,
                Uri.parse("tel:$userCountryCode$customerNumber")
            )
            checkPermission(phone_intent)

        }

        callRestaurant.setOnClickListener {

            val phone_intent = Intent(
                Intent.ACTION_CALL,
                Uri.parse("tel:$restaurantCountryCode$restaurantNumber")
            )
            checkPermission(phone_intent)

        }
    }

    /**
     * Starts the call only when CALL_PHONE is already granted. Otherwise it asks for the
     * permission with request code 3 and returns, and this path does not place the call.
     */
    private fun checkPermission(phone_intent: Intent) {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CALL_PHONE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.CALL_PHONE),
                3
            )
        } else {
            startActivity(phone_intent)
        }

    }

    /**
     * Only forwards the result to the base class; nothing in this class reacts to request code 3.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * On success it ends the ongoing trip, reports "delivered" over the socket, posts "delivered"
     * on the bus and refetches the order. On error it only shows the message, and the local
     * status stays unchanged.
     */
    private fun orderDelivery() {
        startLoading()
        val jsonObject = JSONObject()
        jsonObject.put(ConstantKeys.ORDER_ID, Integer.parseInt(orderId))
        orderDetailViewModel!!.orderDeliveryAndPickUp(
            InputForAPI(this).apply {
                url = UrlHelper.DELIVERY_ORDER
                headers = Utils.getAuthorizationHeader(this@OrderDetailActivity)
                this.jsonObject = jsonObject
            })
            .observe(this, { response ->
                stopLoading()
                if (response.error) {
                    Utils.showSnackBar(
                        findViewById(android.R.id.content),
                        response.errorMessage
                    )
                } else {
                    // Cleared only on success, so a failed delivery request leaves the trip marked
                    // as ongoing.
                    appSettings.onGoingTrip = "false"
                    // The socket tracking names ("arrived_restaurant", "pickedup",
                    // "reached_user_location", "delivered") are separate from the server statuses
                    // compared in setOrderDetails.
                    SocketParams.status = "delivered"
                    EmitSocket.emitStatusTracking()
                    (application as AppController).rxBus.send("delivered")

                    try {
                        getOrderDetails()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })

    }

    /**
     * Sends REACHED_USER_LOCATION for a picked-up order. On success it reports
     * "reached_user_location" over the socket, posts an empty bus event and refetches, so the
     * screen moves on once the server returns reachUserLocation. On error it only shows the
     * snackbar.
     */
    private fun reachedUserLocation() {
        startLoading()
        val jsonObject = JSONObject()
        jsonObject.put(ConstantKeys.ORDER_ID, Integer.parseInt(orderId))

        orderDetailViewModel!!.orderDeliveryAndPickUp(
            InputForAPI(this).apply {
                url = UrlHelper.REACHED_USER_LOCATION
                headers = Utils.getAuthorizationHeader(this@OrderDetailActivity)
                this.jsonObject = jsonObject
            })
            .observe(this, { response ->
                stopLoading()
                if (response.error) {
                    Utils.showSnackBar(
                        findViewById(android.R.id.content),
                        response.errorMessage
                    )
                } else {
                    SocketParams.status = "reached_user_location"
                    EmitSocket.emitStatusTracking()
                    (application as AppController).rxBus.send("")

                    // Fetches directly, on top of the bus event just sent, because rxObserver also
                    // refetches on any payload.
                    try {
                        getOrderDetails()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })

    }

    /**
     * Sends PICKUP_ORDER for an order at the outlet. Success reports "pickedup" over the socket
     * and refetches; an error only shows the message, and the local status stays as it was.
     */
    private fun orderPickUp() {
        startLoading()
        val jsonObject = JSONObject()
        jsonObject.put(ConstantKeys.ORDER_ID, Integer.parseInt(orderId))

        orderDetailViewModel!!.orderDeliveryAndPickUp(
            InputForAPI(this).apply {
                url = UrlHelper.PICKUP_ORDER
                headers = Utils.getAuthorizationHeader(this@OrderDetailActivity)
                this.jsonObject = jsonObject
            })
            .observe(this, { response ->
                stopLoading()
                if (response.error) {
                    Utils.showSnackBar(
                        findViewById(android.R.id.content),
                        response.errorMessage
                    )
                } else {
                    SocketParams.status = "pickedup"
                    EmitSocket.emitStatusTracking()
                    (application as AppController).rxBus.send("")

                    try {
                        getOrderDetails()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Sends REACHED_OUTLET for an accepted order. Success reports "arrived_restaurant" over the
     * socket and refetches. On error the snackbar shows, but onGoingTrip was already set by the
     * click handler.
     */
    private fun arrivedRestaurant() {
        startLoading()
        val jsonObject = JSONObject()
        jsonObject.put(ConstantKeys.ORDER_ID, Integer.parseInt(orderId))

        orderDetailViewModel!!.orderDeliveryAndPickUp(
            InputForAPI(this).apply {
                url = UrlHelper.REACHED_OUTLET
                headers = Utils.getAuthorizationHeader(this@OrderDetailActivity)
                this.jsonObject = jsonObject
            })
            .observe(this, { response ->
                stopLoading()
                if (response.error) {
                    Utils.showSnackBar(
                        findViewById(android.R.id.content),
                        response.errorMessage
                    )
                } else {
                    SocketParams.status = "arrived_restaurant"
                    EmitSocket.emitStatusTracking()
                    (application as AppController).rxBus.send("")

                    try {
                        getOrderDetails()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    private fun navigateToMap(destLati: String, destLongi: String) {
        // Builds a driving-mode navigation URI, e.g. "google.navigation:q=1.5, 2.5&mode=d".
        val uri = "google.navigation:q=$destLati, $destLongi&mode=d"
        val gmmIntentUri = Uri.parse(uri)
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        // The intent is limited to the Maps package. When no activity resolves it, nothing is
        // started and no message is shown.
        mapIntent.setPackage("com.google.android.apps.maps")
        if (mapIntent.resolveActivity(packageManager) != null) {
            startActivity(mapIntent)
        }

    }

    /**
     * Every request calls this first and stopLoading in its observer. After a successful step,
     * getOrderDetails runs right after stopLoading, so the loading layout shows again until the
     * refetch answers.
     */
    fun startLoading() {
        findViewById<View>(R.id.contentLayout).visibility = View.GONE
        findViewById<View>(R.id.loadingLayout).visibility = View.VISIBLE
    }

    fun stopLoading() {
        findViewById<View>(R.id.contentLayout).visibility = View.VISIBLE
        findViewById<View>(R.id.loadingLayout).visibility = View.GONE
    }

    private fun getOrderDetails() {
        startLoading()
        val jsonObject = JSONObject()
        // With the "0" fallback from getValues, this sends ORDER_ID 0.
        jsonObject.put(ConstantKeys.ORDER_ID, Integer.parseInt(orderId))

        // Loading ends on both paths; the view only updates with setOrderDetails when the request
        // succeeds.
        orderDetailViewModel!!.getOrderDetail(
            InputForAPI(this).apply {
                url = UrlHelper.VIEW_ORDER
                headers = Utils.getAuthorizationHeader(this@OrderDetailActivity)
                this.jsonObject = jsonObject
            })
            .observe(this, { response ->
                stopLoading()
                if (response.error) {
                    Utils.showSnackBar(
                        findViewById(android.R.id.content),
                        response.errorMessage
                    )
                } else {
                    setOrderDetails(response.orderDetails)
                }
            })

    }

    private fun setOrderDetails(orderDetails: OrderDetails) {

        // Stored so that the next start-button click chooses its request from this status.
        orderStatusString = orderDetails.orderStatus

        // The store-status view shows only when markReady is 1 and the order has not yet been
        // picked up (accepted or reachOutlet). For example, markReady 1 with pickedup hides it.
        if (orderDetails.markReady == 1 && (orderDetails.orderStatus.equals("accepted", true) || orderDetails.orderStatus.equals("reachOutlet", true))) {
            Storestatus.visibility = View.VISIBLE
        } else {
            Storestatus.visibility = View.GONE
        }

        // Each known status shows the navigate button for the next destination (the restaurant
        // before pickup, the customer after it) and labels the start button with the next step.
        // Every other status, not only delivered, falls into the last branch. That branch shows
        // the delivered label, hides the start button and makes the call icon INVISIBLE, so it
        // keeps its space.
        if (orderDetails.orderStatus.equals("accepted", true)) {

            restaurantNavigate.visibility = View.VISIBLE
            customerNavigate.visibility = View.GONE
            orderStatus.text = resources.getString(R.string.accepted)

            startButton.visibility = View.VISIBLE
            buttonText.text = resources.getString(R.string.arrived_at_restaurant)
            callIcon.visibility = View.VISIBLE
        } else if (orderDetails.orderStatus.equals("reachOutlet", true)) {
            restaurantNavigate.visibility = View.VISIBLE
            customerNavigate.visibility = View.GONE
            startButton.visibility = View.VISIBLE
            orderStatus.text = resources.getString(R.string.reachOutlet)
            buttonText.text = resources.getString(R.string.order_pick_up)
            callIcon.visibility = View.VISIBLE
        } else if (orderDetails.orderStatus.equals("pickedup", true)) {
            restaurantNavigate.visibility = View.GONE
            customerNavigate.visibility = View.VISIBLE
            startButton.visibility = View.VISIBLE
            orderStatus.text = resources.getString(R.string.pickedup)
            buttonText.text = resources.getString(R.string.reached_delivery_location)
            callIcon.visibility = View.VISIBLE
        } else if (orderDetails.orderStatus.equals("reachUserLocation", true)) {
            restaurantNavigate.visibility = View.GONE
            customerNavigate.visibility = View.VISIBLE
            startButton.visibility = View.VISIBLE
            orderStatus.text = resources.getString(R.string.reachUserLocation)
            buttonText.text = resources.getString(R.string.delivery_order)
            callIcon.visibility = View.VISIBLE
        } else {
            restaurantNavigate.visibility = View.GONE
            customerNavigate.visibility = View.GONE
            startButton.visibility = View.GONE
            orderStatus.text = resources.getString(R.string.delivered)
            callIcon.visibility = View.INVISIBLE
        }

        // Whitespace-only suggestions count as empty and hide the layout; otherwise the untrimmed
        // text is shown.
        if (orderDetails.orderSuggestions.trim().isNotEmpty()) {
            suggestionsLayout.visibility = View.VISIBLE
            suggestions.text = orderDetails.orderSuggestions
        } else {
            suggestionsLayout.visibility = View.GONE
        }

        customerName.text = orderDetails.userName
        customerNameToolbar.text = orderDetails.userName
        customerAddress.text = orderDetails.userAddress
        // itemAndCost and totalAmount both show netAmount, while paidViaText shows
        // displayNetAmount.
        itemAndCost.text = orderDetails.netAmount
        orderStatusTime.text =
            Utils.convertTime(orderDetails.orderStatusTime)
        orderNumber.text = orderDetails.orderReferenceId
        restaurantName.text = orderDetails.outletName
        restaurantAddress.text = orderDetails.outletAddress
        paidViaText.text = orderDetails.displayNetAmount
        totalAmount.text = orderDetails.netAmount
        // Shown as country code followed by number with no separator, the same string the call
        // listeners dial after "tel:".
        restaurantMobileNumber.text =
            orderDetails.countryCode.toString() + orderDetails.outletMobileNumber.toString()
        customerMobileNumber.text =
            orderDetails.userCountryCode.toString() + orderDetails.userMobileNumber.toString()

        // These fields feed the call and navigate listeners and are overwritten on each successful
        // fetch.
        restaurantNumber = orderDetails.outletMobileNumber
        customerNumber = orderDetails.userMobileNumber
        userCountryCode = orderDetails.userCountryCode
        restaurantCountryCode = orderDetails.countryCode
        userAddressLat = orderDetails.userAddressLat
        userAddressLong = orderDetails.userAddressLong
        outletAddressLat = orderDetails.outletAddressLat
        outletAddressLong = orderDetails.outletAddressLong

        setDishesAdapter(orderDetails.dishes)
        setChargesAdapter(orderDetails.charges)
    }

    /**
     * Builds a new layout manager and adapter on every fetch, replacing the previous list rather
     * than updating it.
     */
    private fun setChargesAdapter(charges: List<Charge>) {
        val mLayoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        chargesRecycler.layoutManager = mLayoutManager
        chargesAdapter = ChargesAdapter(this, charges)
        chargesRecycler.adapter = chargesAdapter
    }

    /**
     * Like setChargesAdapter, recreates the list on each fetch with the dishes from the latest
     * response.
     */
    private fun setDishesAdapter(dishes: List<Dish>) {
        val mLayoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        dishesRecycler.layoutManager = mLayoutManager
        dishesAdapter = DishesAdapter(this, dishes)
        dishesRecycler.adapter = dishesAdapter
    }

    private fun getValues() {
        // A missing extra falls back to "0", which every request then sends as order id 0.
        orderId = intent.getStringExtra(ConstantKeys.INTENTKEYS.ORDER_ID) ?: "0"
    }

    private fun showCallOptions() {
        Log.e("","showCallOptions: working")
        // Opens the call-options panel (changePasswordLayout) and expands slideDownLayout through
        // AnimationUtils; editCloseButton hides the panel again.
        changePasswordLayout.visibility = View.VISIBLE
        AnimationUtils.expand(slideDownLayout, this)
    }

}
