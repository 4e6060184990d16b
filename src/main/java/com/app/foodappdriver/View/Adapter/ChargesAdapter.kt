package com.app.foodappdriver.View.Adapter

import android.content.Context
import com.app.foodappdriver.Model.OrderDetailResponse.Charge

/** An order's charges: each one's name and amount. */
class ChargesAdapter(context: Context, charges: List<Charge>?) :
    TextRowAdapter(charges.orEmpty().map { listOf(it.name, "", it.displayValue) }, {})
