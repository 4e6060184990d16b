/*
 * Exposes earnings data to screens by handing request input straight to a repository and returning
 * its LiveData, one call for the earnings list and one for detailed earnings.
 */
package com.app.foodappdriver.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.app.foodappdriver.Model.EarningDetailResponse.EarningsDetailResponseModel
import com.app.foodappdriver.Model.EarningsResponse.EarningsResponseModel
import com.app.foodappdriver.Repository.EarningRepository
import com.app.foodappdriver.Utilities.Network.InputForAPI

class EarningViewModel : ViewModel() {
    /**
     * Created once per view model, so both calls share this repository instance.
     */
    internal var earningRepository: EarningRepository = EarningRepository()

    fun getEarnings(inputForAPI: InputForAPI): LiveData<EarningsResponseModel> {
        return earningRepository.getEarningsList(inputForAPI)
    }

    fun getDetailedEarnings(inputForAPI: InputForAPI): LiveData<EarningsDetailResponseModel> {
        return earningRepository.getDetailedEarnings(inputForAPI)
    }
    fun fromLayoutDateClicked(){

    }

    fun toLayoutDateClicked() {
    }
}
