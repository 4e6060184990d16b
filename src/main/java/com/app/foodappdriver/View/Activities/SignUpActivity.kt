/*
 * Shows the number a new driver verified, which arrives as two extras.
 */
package com.app.foodappdriver.View.Activities

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.app.foodappdriver.R
import com.app.foodappdriver.Utilities.Constants.ConstantKeys

/** Where a new driver lands: shows the number that was verified. */
class SignUpActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)
        // The country code and mobile number are joined with no separator, so "+1" and "5550101"
        // show as "+15550101".
        findViewById<TextView>(R.id.signUpNumber).text =
            intent.getStringExtra(ConstantKeys.COUNTRY_CODE) + intent.getStringExtra(ConstantKeys.MOBILE_NUMBER)
    }
}
