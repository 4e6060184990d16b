/*
 * Shows the signed-in driver's stored name, mobile number and email, and wires the account
 * screen's buttons to their actions. Server actions (logout, contact details, FAQ links) each
 * build an InputForAPI with a URL, pass it to AccountViewModel, and observe the returned LiveData
 * with the fragment as owner. An error flag in the result shows a snackbar; otherwise the result
 * starts another activity. Logout must pass a confirmation dialog and the trip state kept in
 * AppSettings, then ends the socket tracking and restarts at sign-in.
 */
package com.app.foodappdriver.View.Fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.app.chat.socket.EmitSocket
import com.app.foodappdriver.R
import com.app.foodappdriver.Utilities.BaseUtils.Utils
import com.app.foodappdriver.Utilities.Constants.ConstantKeys
import com.app.foodappdriver.Utilities.Constants.UrlHelper
import com.app.foodappdriver.Utilities.ExpandableLayout
import com.app.foodappdriver.Utilities.Network.InputForAPI
import com.app.foodappdriver.Utilities.PrefHandler.AppSettings
import com.app.foodappdriver.View.Activities.EarningsActivity
import com.app.foodappdriver.View.Activities.MainActivity
import com.app.foodappdriver.View.Activities.SignInActivity
import com.app.foodappdriver.View.Activities.WebViewActivity
import com.app.foodappdriver.changelanguage.ChangeLanguageUtils
import com.app.foodappdriver.viewModel.AccountViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import org.json.JSONException

class AccountFragment : Fragment() {

    /**
     * No view is cached: each read repeats the findViewById lookup in accountView, so these
     * getters follow whichever layout onCreateView last inflated.
     */
    private val nameText: TextView get() = accountView.findViewById(R.id.nameText)
    private val mobileNumberText: TextView get() = accountView.findViewById(R.id.mobileNumberText)
    private val emailText: TextView get() = accountView.findViewById(R.id.emailText)
    private val faqLinksButton: LinearLayout get() = accountView.findViewById(R.id.faqLinksButton)
    private val changelanguageButton: LinearLayout get() = accountView.findViewById(R.id.changeLanguageButton)
    private val contactUs: LinearLayout get() = accountView.findViewById(R.id.contactUs)
    private val helpExpandableLayout: ExpandableLayout get() = accountView.findViewById(R.id.helpExpandableLayout)
    private val helpOptionLayout: LinearLayout get() = accountView.findViewById(R.id.helpOptionLayout)
    private val progressBarAccount: ProgressBar get() = accountView.findViewById(R.id.progressBarAccount)
    private val logout: CardView get() = accountView.findViewById(R.id.logout)
    private val earningsButton: LinearLayout get() = accountView.findViewById(R.id.earningsButton)

    /**
     * Reassigned on every onCreateView, so after the fragment's view is recreated the getters
     * above resolve against the new layout.
     */
    private lateinit var accountView: View
    private lateinit var accountViewModel: AccountViewModel
    private lateinit var appSettings: AppSettings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate first: every view property above looks itself up in accountView, so touching
        // one before this assignment throws.
        accountView = inflater.inflate(R.layout.fragment_account, container, false)
        // ViewModelProviders.of(this) scopes the model to this fragment, so repeated view creation
        // reuses the same AccountViewModel.
        accountViewModel = ViewModelProviders.of(this).get(AccountViewModel::class.java)
        appSettings = AppSettings(requireActivity())
        // Profile fields come from stored settings, not a server request, and are only refreshed
        // when the view is created again.
        nameText.text = appSettings.username
        mobileNumberText.text = appSettings.mobileNumber
        emailText.text = appSettings.email
        setListeners()
        return accountView
    }

    private fun setListeners() {
        // getFaqLinks declares JSONException; it is caught here and only printed, so a failure
        // leaves the screen unchanged.
        faqLinksButton.setOnClickListener {
            try {
                getFaqLinks()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        changelanguageButton.setOnClickListener {
            ChangeLanguageUtils.showChangeLanguageDialog(resources,activity as Context, MainActivity())
        }

        logout.setOnClickListener {
            confirmationLogoutPopup()
        }

        earningsButton.setOnClickListener {
            startActivity(Intent(activity as Context, EarningsActivity::class.java))
        }

        helpOptionLayout.setOnClickListener {
            // Rotation is chosen from the state before toggling: an expanded section is about to
            // collapse, so the arrow turns to 270; a collapsed one is about to open, so it returns
            // to 0.
            if (helpExpandableLayout.isExpanded) {
                requireView().findViewById<ImageView>(R.id.helpArrow).rotation = 270f
            } else {
                requireView().findViewById<ImageView>(R.id.helpArrow).rotation = 0f
            }
            helpExpandableLayout.toggleExpansion()
        }

        contactUs.setOnClickListener {
            // The spinner is hidden only inside the getContactUsPage observer, on both the error
            // and the success branch.
            progressBarAccount.visibility = View.VISIBLE
            getContactUsPage()
        }
    }

    private fun confirmationLogoutPopup() {
        MaterialAlertDialogBuilder(requireActivity(), R.style.MaterialAlertDialog)
                .setMessage(resources.getString(R.string.are_you_sure_you_want_to_logout)).setNegativeButton(resources
                        .getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
                .setPositiveButton(resources.getString(R.string.yes)) { dialog, _ ->
                    if (appSettings.onGoingTrip != "true") {
                        // The checks run in order. If onGoingTrip is the string "true", the
                        // complete_the_order message shows. Otherwise, a tripStatus of 1 shows
                        // logout_warning. Only when neither holds does the logout request run. For
                        // example, onGoingTrip "false" with tripStatus 1 gives the warning toast
                        // and sends no request.
                        if (appSettings.tripStatus != 1) {
                            logoutApi()
                            dialog.dismiss()
                        } else {
                            dialog.dismiss()
                            Toast.makeText(activity as Context, resources.getString(R.string.logout_warning),
                                    Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        dialog.dismiss()
                        Toast.makeText(activity as Context,
                                resources.getString(R.string.complete_the_order), Toast.LENGTH_SHORT).show()
                    }

                }.show()
    }

    private fun logoutApi() {
        val api = InputForAPI(activity as Context)

        api.url = UrlHelper.LOGOUT_DRIVER
        // Only the logout request carries the authorization header; the contact-us and FAQ
        // requests set just the URL.
        api.headers = Utils.getAuthorizationHeader(activity as Context)
        // Observed with the fragment as lifecycle owner, like the contact-us call. A null model or
        // error flag throws here.
        accountViewModel.logout(api).observe(this, Observer { model ->
            val error = model!!.error!!
            // On an error the driver stays logged in and sees the server message; only a success
            // clears the local session.
            if (error) Utils.showSnackBar(requireActivity().findViewById(android.R.id.content),
                    model.errorMessage) else
                logoutFromDevice()
        })
    }

    private fun getContactUsPage() {
        val api = InputForAPI(activity as Context)
        api.url = UrlHelper.CONTACT_US
        accountViewModel.getContactdetails(api).observe(this, Observer { model ->
            progressBarAccount.visibility = View.INVISIBLE
            val error = model!!.error
            if (error) {
                Utils.showSnackBar(requireActivity().findViewById(android.R.id.content), model.message)
            } else {
                val callIntent = Intent(Intent.ACTION_DIAL)
                // The number is appended to "tel:", and ACTION_DIAL opens the dialer prefilled
                // without placing the call.
                callIntent.data = Uri.parse("tel:" + model.contactNumber)
                startActivity(callIntent)
            }
        })
    }

    private fun logoutFromDevice() {
        // Socket tracking stops first, then the stored login flag is set to the false string, so
        // the next launch no longer treats the driver as signed in.
        EmitSocket.stopTracking()
        appSettings.setIsLoggedIn(ConstantKeys.FALSE_STRING)
        val loginPage = Intent(activity, SignInActivity::class.java)
        // CLEAR_TASK with NEW_TASK finishes every activity in the task, so pressing back on the
        // sign-in screen cannot return to this account screen.
        loginPage.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        //End all the activities
        startActivity(loginPage)
    }

    @Throws(JSONException::class)
    private fun getFaqLinks() {
        val api = InputForAPI(activity as Context)
        api.url = UrlHelper.STATIC_PAGES
        accountViewModel.getLinks(api).observe(this, Observer { model ->
            val error = model!!.error!!
            if (error) Utils.showSnackBar(requireActivity().findViewById(android.R.id.content),
                    model.errorMessage) else {
                val intent = Intent(activity as Context, WebViewActivity::class.java)
                intent.putExtra(ConstantKeys.HEADING, Utils.getString(activity as Context, R.string.faq))
                // The server's faqPages value is sent as the URL extra, with the localized faq
                // string as the page heading.
                intent.putExtra(ConstantKeys.URL, model.faqPages)
                startActivity(intent)
            }
        })
    }
}
