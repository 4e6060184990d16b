/*
 * Routes both earnings calls through ApiRepository.post, which runs the request on a background
 * thread and later delivers the parsed model through the LiveData. A failed call still arrives, as
 * a model whose getError() is true.
 */
package com.app.foodappdriver.Repository

import androidx.lifecycle.LiveData
import com.app.foodappdriver.Model.EarningDetailResponse.EarningsDetailResponseModel
import com.app.foodappdriver.Model.EarningsResponse.EarningsResponseModel
import com.app.foodappdriver.Utilities.Network.InputForAPI

class EarningRepository : ApiRepository() {

    fun getEarningsList(inputForAPI: InputForAPI): LiveData<EarningsResponseModel> =
        post(inputForAPI, EarningsResponseModel::class.java)

    fun getDetailedEarnings(inputForAPI: InputForAPI): LiveData<EarningsDetailResponseModel> =
        post(inputForAPI, EarningsDetailResponseModel::class.java)
}
