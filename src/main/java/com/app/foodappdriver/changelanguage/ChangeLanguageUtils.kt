package com.app.foodappdriver.changelanguage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import androidx.appcompat.app.AlertDialog
import com.app.foodappdriver.R
import com.app.foodappdriver.Utilities.PrefHandler.AppSettings
import java.util.Locale

/**
 * Applies the saved language, and lets the driver pick one of the languages the app ships.
 */
object ChangeLanguageUtils {
    private val LANGUAGE_CODES = arrayOf("en", "es")

    @JvmStatic
    fun setPhoneLanguage(resources: Resources, context: Context) {
        val locale = Locale(AppSettings(context).language)
        Locale.setDefault(locale)
        val configuration = resources.configuration
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    /** The chosen language is saved and applied, and the app restarts on [activity]'s screen. */
    @JvmStatic
    fun showChangeLanguageDialog(resources: Resources, context: Context, activity: Activity) {
        val current = LANGUAGE_CODES.indexOf(AppSettings(context).language)
        AlertDialog.Builder(context)
            .setSingleChoiceItems(resources.getStringArray(R.array.languages), current) { dialog, which ->
                AppSettings(context).language = LANGUAGE_CODES[which]
                setPhoneLanguage(resources, context)
                dialog.dismiss()
                context.startActivity(Intent(context, activity.javaClass)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            }
            .show()
    }
}
