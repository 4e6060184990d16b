/*
 * Posts order requests through one ApiRepository. Both methods parse the answer into the same
 * OrderDetailResponseModel, so they differ only in the InputForAPI the caller fills in.
 */
package com.app.foodappdriver.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.app.foodappdriver.Model.OrderDetailResponse.OrderDetailResponseModel
import com.app.foodappdriver.Repository.ApiRepository
import com.app.foodappdriver.Utilities.Network.InputForAPI

class OrderDetailViewModel : ViewModel() {
    private val repository = ApiRepository()

    fun getOrderDetail(inputForAPI: InputForAPI): LiveData<OrderDetailResponseModel> =
        repository.post(inputForAPI, OrderDetailResponseModel::class.java)

    fun orderDeliveryAndPickUp(inputForAPI: InputForAPI): LiveData<OrderDetailResponseModel> =
        repository.post(inputForAPI, OrderDetailResponseModel::class.java)
}
