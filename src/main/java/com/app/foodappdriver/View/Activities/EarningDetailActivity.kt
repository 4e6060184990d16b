/*
 * Shows the earning breakdown for one delivered order. onCreate sets the layout and obtains
 * EarningViewModel. getData then posts the order id from the launching intent to
 * UrlHelper.EARNING_DETAILS with the authorization header and observes the LiveData result. On
 * success, setData fills the date, reference, outlet, delivery charge, distances and each stage
 * timestamp; on error a toast is shown. startLoading and stopLoading swap the visibility of the
 * loader group and the progress bar around the request.
 */
package com.app.foodappdriver.View.Activities

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.app.foodappdriver.Model.EarningDetailResponse.Orders
import com.app.foodappdriver.R
import com.app.foodappdriver.Utilities.BaseUtils.Utils
import com.app.foodappdriver.Utilities.Constants.ConstantKeys
import com.app.foodappdriver.Utilities.Constants.UrlHelper
import com.app.foodappdriver.Utilities.Network.InputForAPI
import com.app.foodappdriver.Utilities.PrefHandler.AppSettings
import com.app.foodappdriver.viewModel.EarningViewModel
import org.json.JSONObject

class EarningDetailActivity : BaseActivity() {

    /**
     * Nullable and assigned in onCreate before getData runs; because of the safe calls, no request
     * is made or observed if it is null.
     */
    private var earningViewModel : EarningViewModel?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_earning_detail)
        earningViewModel=  ViewModelProvider(this).get(EarningViewModel::class.java)
        // getData has to run after setContentView because startLoading looks up views in the
        // inflated layout.
        getData()
    setListeners()

    }


     private fun setListeners() {
        findViewById<ImageView>(R.id.backButton).setOnClickListener {
            onBackPressed()
        }
    }

    private fun getData() {
startLoading()
    Log.e("Earning: ",""+intent.getStringExtra(ConstantKeys.ORDER_ID))
        val apiCalling= InputForAPI(this)
       val jsonObject=JSONObject()
        // If the intent has no ORDER_ID extra, JSONObject.put with a null value removes the key,
        // so the body is sent without it.
        jsonObject.put(ConstantKeys.ORDER_ID,intent.getStringExtra(ConstantKeys.ORDER_ID))
        apiCalling.setJsonObject(jsonObject)
        apiCalling.url=UrlHelper.EARNING_DETAILS
        apiCalling.setHeaders(Utils.getAuthorizationHeader(this))
        // The observer is bound to this activity's lifecycle. Loading ends on both paths; on error
        // only a toast is shown, and setData is not called.
        earningViewModel?.getDetailedEarnings(apiCalling)?.observe(this, Observer {
            stopLoading()
            if (it.error){
                Utils.showToast(it.errorMessage,this)
            }else{
                setData(it.orders)
            }
        })
    }

    /**
     * With a null orders, each safe call yields null, and toString or string concatenation renders
     * it as the text null in the views.
     */
    private fun setData(orders: Orders?) {

// Formats the delivered time with the earning date format, while the delivered row below formats
// the same value with convertTimeFromTimeStamp.
findViewById<TextView>(R.id.food_order_from).text =Utils.convertEarningDateFromTimeStamp(this,orders?.deliveredTime)
        findViewById<TextView>(R.id.orderRefrenceIdTxt).text=orders?.orderReferenceId
        findViewById<TextView>(R.id.food_order_fromTxt).text =resources.getString(R.string.order_from)+" "+orders?.outletName
        // The currency comes from a new AppSettings built on this activity rather than from the
        // inherited appSettings field.
        findViewById<TextView>(R.id.earning).text =AppSettings(this).currency+" "+orders?.deliverycharge.toString()


        findViewById<TextView>(R.id.first_mile).text= orders?.firstMile.toString()
        findViewById<TextView>(R.id.last_mile).text= orders?.lastMile.toString()
        findViewById<TextView>(R.id.total_time).text= orders?.totalTime.toString()
        findViewById<TextView>(R.id.order_assigned_time).text=Utils.convertTimeFromTimeStamp(orders?.assignedTime.toString())
         findViewById<TextView>(R.id.arrived_at_pickup_time).text= Utils.convertTimeFromTimeStamp(orders?.outletReachedTime.toString())

        findViewById<TextView>(R.id.order_pickedup_time).text=  Utils.convertTimeFromTimeStamp(orders?.pickedupTime.toString())
        findViewById<TextView>(R.id.reached_delivery_location_time).text= Utils.convertTimeFromTimeStamp(orders?.destinationReachedTime.toString())
        findViewById<TextView>(R.id.order_delivered_time).text=   Utils.convertTimeFromTimeStamp(orders?.deliveredTime.toString())

    }




    /**
     * Reverses startLoading: the group becomes visible and the progress bar is set to GONE, so it
     * takes no layout space.
     */
    private fun stopLoading() {
        findViewById<Group>(R.id.group_for_loader).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progress_bar).visibility=View.GONE
    }
    private fun startLoading() {
        findViewById<Group>(R.id.group_for_loader).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progress_bar).visibility=View.VISIBLE

    }
}
