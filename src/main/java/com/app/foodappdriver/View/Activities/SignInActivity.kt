/*
 * Asks the backend for a one-time code. requestCode reads the two fields and posts them to the
 * login URL. When the answer is not an error, it opens ValidateOtpActivity with the number, the
 * code the answer returned and whether the driver is new. Errors and an empty number are shown in
 * a snackbar on the sign-in layout, and the driver stays on this screen.
 */
package com.app.foodappdriver.View.Activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.app.foodappdriver.Model.LoginResponseModel
import com.app.foodappdriver.R
import com.app.foodappdriver.Repository.ApiRepository
import com.app.foodappdriver.Utilities.BaseUtils.Utils
import com.app.foodappdriver.Utilities.Constants.ConstantKeys
import com.app.foodappdriver.Utilities.Constants.UrlHelper
import com.app.foodappdriver.Utilities.Network.InputForAPI
import org.json.JSONObject

/** Country code and mobile number ask the backend for a one-time code, checked on the next screen. */
class SignInActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in)
        findViewById<View>(R.id.getCodeButton).setOnClickListener { requestCode() }
    }

    private fun requestCode() {
        // Both fields are trimmed, but only the mobile number is checked below, so an empty
        // country code is still sent.
        val countryCode = findViewById<EditText>(R.id.countryCode).text.toString().trim()
        val mobileNumber = findViewById<EditText>(R.id.mobileNumber).text.toString().trim()
        val layout = findViewById<View>(R.id.signInLayout)
        if (mobileNumber.isEmpty()) {
            Utils.showSnackBar(layout, getString(R.string.enter_mobile_number))
            return
        }
        val api = InputForAPI(this)
        api.url = UrlHelper.LOGIN
        api.jsonObject = JSONObject().put(ConstantKeys.MOBILE_NUMBER, mobileNumber).put(ConstantKeys.COUNTRY_CODE, countryCode)
        // The observer is tied to this activity, so an answer that arrives after the activity is
        // destroyed is not delivered.
        ApiRepository().post(api, LoginResponseModel::class.java).observe(this, Observer { model ->
            if (model.error) {
                Utils.showSnackBar(layout, model.errorMessage)
            } else {
                startActivity(Intent(this, ValidateOtpActivity::class.java)
                    .putExtra(ConstantKeys.MOBILE_NUMBER, mobileNumber)
                    .putExtra(ConstantKeys.COUNTRY_CODE, countryCode)
                    .putExtra(ConstantKeys.OTP_NUMBER, model.otpNumber)
                    .putExtra(ConstantKeys.IS_NEW_USER, model.isNewUser))
            }
        })
    }
}
