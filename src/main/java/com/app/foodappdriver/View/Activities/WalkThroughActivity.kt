package com.app.foodappdriver.View.Activities

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.app.foodappdriver.R

/** One walk-through page; its button goes on to the permissions screen. */
class WalkThroughActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_walk_through)
        findViewById<Button>(R.id.getStartedButton).setOnClickListener {
            startActivity(Intent(this, AccessEnableActivity::class.java))
        }
    }
}
