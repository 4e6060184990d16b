/*
 * Shows the driver's orders in a list whose only view is a RecyclerView. Each onResume posts the
 * order-list request with the authorization header. On success it replaces the adapter with rows
 * of reference, outlet name and status, and a tap opens OrderDetailActivity with the order's id as
 * a string. Errors appear as a snackbar and leave the current list in place.
 */
package com.app.foodappdriver.View.Fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.foodappdriver.Model.OrderListResponseModel
import com.app.foodappdriver.R
import com.app.foodappdriver.Repository.ApiRepository
import com.app.foodappdriver.Utilities.BaseUtils.Utils
import com.app.foodappdriver.Utilities.Constants.ConstantKeys
import com.app.foodappdriver.Utilities.Constants.UrlHelper
import com.app.foodappdriver.Utilities.Network.InputForAPI
import com.app.foodappdriver.View.Activities.OrderDetailActivity
import com.app.foodappdriver.View.Adapter.TextRowAdapter

/** The orders tab: the driver's orders, refetched on every resume; a row opens the order. */
class OrderFragment : Fragment() {
    /**
     * Set in onCreateView, which runs before onResume, so the observer and the snackbar can use
     * it.
     */
    private lateinit var recycler: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        recycler = inflater.inflate(R.layout.recycler, container, false) as RecyclerView
        recycler.layoutManager = LinearLayoutManager(context)
        return recycler
    }

    override fun onResume() {
        super.onResume()
        val api = InputForAPI(requireContext())
        api.url = UrlHelper.ORDER_LIST
        api.headers = Utils.getAuthorizationHeader(requireContext())
        // Observing with viewLifecycleOwner drops any answer that arrives after the view is
        // destroyed.
        ApiRepository().post(api, OrderListResponseModel::class.java).observe(viewLifecycleOwner, Observer { model ->
            if (model.error) {
                Utils.showSnackBar(recycler, model.errorMessage)
                return@Observer
            }
            val orders = model.orders.orEmpty()
            recycler.adapter = TextRowAdapter(orders.map { listOf(it.orderReferenceId, it.outletName, it.orderStatus) }) {
                // orders[it] picks the order at the tapped position from the same list the rows
                // were built from.
                startActivity(Intent(context, OrderDetailActivity::class.java)
                    .putExtra(ConstantKeys.INTENTKEYS.ORDER_ID, orders[it].orderId.toString()))
            }
        })
    }
}
