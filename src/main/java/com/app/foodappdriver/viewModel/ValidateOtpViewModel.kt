/*
 * Posts code resends and code checks through one ApiRepository and returns LiveData of each parsed
 * answer. The two checks differ only in the model their answer is parsed into. The tests parse the
 * registered-driver check as ValidateOtpResponseModel to read the access token and user details.
 */
package com.app.foodappdriver.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.app.foodappdriver.Model.OtpVerificationResponseModel
import com.app.foodappdriver.Model.ResendOtpResponseModel
import com.app.foodappdriver.Model.ValidateOtpModel.ValidateOtpResponseModel
import com.app.foodappdriver.Repository.ApiRepository
import com.app.foodappdriver.Utilities.Network.InputForAPI

class ValidateOtpViewModel : ViewModel() {
    private val repository = ApiRepository()

    fun resendOtp(inputForAPI: InputForAPI): LiveData<ResendOtpResponseModel> =
        repository.post(inputForAPI, ResendOtpResponseModel::class.java)

    fun validateOtpForNewUser(inputForAPI: InputForAPI): LiveData<OtpVerificationResponseModel> =
        repository.post(inputForAPI, OtpVerificationResponseModel::class.java)

    fun validateOtpForRegisteredUser(inputForAPI: InputForAPI): LiveData<ValidateOtpResponseModel> =
        repository.post(inputForAPI, ValidateOtpResponseModel::class.java)
}
