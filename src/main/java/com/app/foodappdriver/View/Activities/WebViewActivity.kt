/*
 * Shows the heading and loads the URL that the starting intent carries as extras.
 */
package com.app.foodappdriver.View.Activities

import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.app.foodappdriver.R
import com.app.foodappdriver.Utilities.Constants.ConstantKeys

/** A served page under the heading it is handed. */
class WebViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        findViewById<TextView>(R.id.heading).text = intent.getStringExtra(ConstantKeys.HEADING)
        // A missing URL extra is replaced by an empty string, so loadUrl never receives null.
        findViewById<WebView>(R.id.webView).loadUrl(intent.getStringExtra(ConstantKeys.URL) ?: "")
    }
}
