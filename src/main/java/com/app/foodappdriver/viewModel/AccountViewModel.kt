/*
 * Three account calls that each post the caller's InputForAPI through one shared ApiRepository and
 * return LiveData of the parsed answer. The caller supplies the URL, body and headers. Each method
 * fixes only the response type: a base response for logout, contact details, or static page links.
 */
package com.app.foodappdriver.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.app.foodappdriver.Model.BaseResponseModel
import com.app.foodappdriver.Model.ContactUsResponseModel
import com.app.foodappdriver.Model.StaticPagesResponseModel
import com.app.foodappdriver.Repository.ApiRepository
import com.app.foodappdriver.Utilities.Network.InputForAPI

class AccountViewModel : ViewModel() {
    private val repository = ApiRepository()

    fun logout(inputForAPI: InputForAPI): LiveData<BaseResponseModel> =
        repository.post(inputForAPI, BaseResponseModel::class.java)

    fun getContactdetails(inputForAPI: InputForAPI): LiveData<ContactUsResponseModel> =
        repository.post(inputForAPI, ContactUsResponseModel::class.java)

    fun getLinks(inputForAPI: InputForAPI): LiveData<StaticPagesResponseModel> =
        repository.post(inputForAPI, StaticPagesResponseModel::class.java)
}
