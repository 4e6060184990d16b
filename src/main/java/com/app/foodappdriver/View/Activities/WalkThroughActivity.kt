/*
 * A single walk-through page whose button records in AppSettings, as a string flag, that the
 * walk-through was passed, then starts AccessEnableActivity.
 */
package com.app.foodappdriver.View.Activities

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.app.foodappdriver.R
import com.app.foodappdriver.Utilities.Constants.ConstantKeys
import com.app.foodappdriver.Utilities.PrefHandler.AppSettings

/** One walk-through page; its button marks the walk-through passed and goes on to the permissions screen. */
class WalkThroughActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_walk_through)
        findViewById<Button>(R.id.getStartedButton).setOnClickListener {
            // The flag is saved before the next screen starts, so it is already stored even if the
            // driver leaves from there.
            AppSettings(this).isWalkThroughPassed = ConstantKeys.TRUE_STRING
            startActivity(Intent(this, AccessEnableActivity::class.java))
        }
    }
}
