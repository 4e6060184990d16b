/*
 * Lists the signed-in driver's earnings by posting the earnings request, with the authorization
 * header, through EarningViewModel and rebuilding the list on each answer. Each order becomes a
 * row of delivery date, order reference and the charge prefixed by the saved currency. Tapping a
 * row opens EarningDetailActivity with that order's id.
 */
package com.app.foodappdriver.View.Activities

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.foodappdriver.R
import com.app.foodappdriver.Utilities.BaseUtils.Utils
import com.app.foodappdriver.Utilities.Constants.ConstantKeys
import com.app.foodappdriver.Utilities.Constants.UrlHelper
import com.app.foodappdriver.Utilities.Network.InputForAPI
import com.app.foodappdriver.View.Adapter.TextRowAdapter
import com.app.foodappdriver.viewModel.EarningViewModel

/** The driver's earnings, one row each (date, order, amount); a row opens its detail. */
class EarningsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_earnings)
        findViewById<ImageView>(R.id.backButton).setOnClickListener { onBackPressed() }
        val recycler = findViewById<RecyclerView>(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(this)
        val api = InputForAPI(this)
        api.url = UrlHelper.EARNINGS
        api.headers = Utils.getAuthorizationHeader(this)
        ViewModelProvider(this).get(EarningViewModel::class.java).getEarnings(api).observe(this, Observer { model ->
            if (model.error) {
                // On an error only the toast appears, and whatever adapter the list already had
                // stays in place.
                Utils.showToast(model.errorMessage, this)
                return@Observer
            }
            val orders = model.orders.orEmpty()
            recycler.adapter = TextRowAdapter(orders.map {
                // For currency "$" and a charge of 4.0 the third text is "$ 4.0".
                listOf(Utils.convertEarningDateFromTimeStamp(this, it.deliveredTime), it.orderReferenceId,
                    appSettings.currency + " " + it.deliverycharge)
            }) {
                // The tapped position indexes the same orders list the rows were built from, so
                // each row stays matched to its order.
                startActivity(Intent(this, EarningDetailActivity::class.java).putExtra(ConstantKeys.ORDER_ID, orders[it].orderId))
            }
        })
    }
}
