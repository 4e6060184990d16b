/*
 * Posts the splash request the caller built and returns LiveData of the answer, parsed as
 * SplashScreenResponseModel.
 */
package com.app.foodappdriver.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.app.foodappdriver.Model.SplashScreenResponseModel
import com.app.foodappdriver.Repository.ApiRepository
import com.app.foodappdriver.Utilities.Network.InputForAPI

class SplashViewModel : ViewModel() {
    private val repository = ApiRepository()

    fun SplashScreenResponse(inputForAPI: InputForAPI): LiveData<SplashScreenResponseModel> =
        repository.post(inputForAPI, SplashScreenResponseModel::class.java)
}
