/*
 * Shows three bottom-navigation tabs as fragments in one container. Tab switches show and hide
 * fragments instead of replacing them, so each tab keeps its state. Tags let the fragment manager
 * hand the tabs back after the activity is recreated. On every resume the activity checks the call
 * and location permissions. If any is missing it shows a dialog that opens the app settings. If
 * all are granted it closes that dialog and, depending on appSettings.tripStatus, starts or stops
 * the ServiceClass socket service before calling getlocation().
 */
package com.app.foodappdriver.View.Activities

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.app.chat.service.ServicesUtils
import com.app.chat.socket.SocketParams
import com.app.foodappdriver.BuildConfig
import com.app.foodappdriver.R
import com.app.foodappdriver.Utilities.DialogUtils.PermissionCustomDialog
import com.app.foodappdriver.Utilities.PrefHandler.AppSettings
import com.app.foodappdriver.Utilities.service.ServiceClass
import com.app.foodappdriver.View.Fragment.AccountFragment
import com.app.foodappdriver.View.Fragment.OrderFragment
import com.app.foodappdriver.View.Fragment.RiderRequestFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

class MainActivity: BaseActivity() {
    val fm=supportFragmentManager
    /**
     * Created on first access, which is in onCreate; a recreated activity takes the restored one.
     */
    private val RiderFragment: Fragment by lazy { fm.findFragmentByTag("riderFragment") ?: RiderRequestFragment() }
    /**
     * The fragment now on screen. Every tab switch hides it in the same transaction that shows or
     * adds the next one, then repoints it to the new tab.
     */
    lateinit var active: Fragment
    lateinit var permissionDialog:PermissionCustomDialog
    /**
     * Created on the first tap of its tab, or taken back from the fragment manager in onCreate.
     * The isInitialized checks below use this to choose between adding and showing.
     */
    private lateinit var orderFragment: Fragment
    private lateinit var accountFragment: Fragment
    /**
     * Returning true marks the tapped item as selected. An id not matched below returns false and
     * leaves the selection unchanged.
     */
    private val mOnNavigationItemSelectedListener = object : BottomNavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {

            when (item.getItemId()) {
                R.id.rideFragment -> {
                    // No add is needed here, because onCreate either added this fragment or got it
                    // back from the fragment manager.
                    fm.beginTransaction().hide(active).show(RiderFragment).commit()
                    active = RiderFragment

                    return true
                }

                R.id.accountFragment -> {

                    if (::accountFragment.isInitialized){
                        fm.beginTransaction().hide(active).show(accountFragment).commit()
                        active = accountFragment
                    }else {
                        accountFragment = AccountFragment()
                        // The tag lets onCreate find this fragment again after recreation. Adding
                        // and hiding in one transaction avoids a frame in which two tabs are
                        // visible.
                        fm.beginTransaction().add(R.id.nav_host_fragment,accountFragment,"accountFragment").hide(active).commit()
                        active = accountFragment
                    }
                    return true
                }

                R.id.orderFragment -> {

                    if (::orderFragment.isInitialized){
                        fm.beginTransaction().hide(active).show(orderFragment).commit()
                        active = orderFragment
                    }else {
                        orderFragment = OrderFragment()
                        // Same add-and-hide step as the account tab, under the tag that onCreate
                        // looks up.
                        fm.beginTransaction().add(R.id.nav_host_fragment,
                            orderFragment,"orderFragment").hide(active).commit()
                        active = orderFragment
                    }

                    return true
                }

            }
            return false
        }
    }

    companion object {
        private val TAG = MainActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        findViewById<BottomNavigationView>(R.id.bottomNavigation).setOnNavigationItemSelectedListener (mOnNavigationItemSelectedListener)


        // The rider tab is the starting screen and is added without hiding anything. A recreated
        // activity gets its tabs back from the fragment manager instead, and the one shown stays active.
        if (savedInstanceState == null) fm.beginTransaction().add(R.id.nav_host_fragment, RiderFragment,"riderFragment").commit()
        fm.findFragmentByTag("orderFragment")?.let { orderFragment = it }
        fm.findFragmentByTag("accountFragment")?.let { accountFragment = it }
        // Commits are asynchronous, so on a fresh start the fragment list can still be empty here
        // and the rider fragment is used as the fallback.
        active = fm.fragments.firstOrNull { !it.isHidden } ?: RiderFragment

        initializePermissionDialog()

    }

    fun initializePermissionDialog(){
        // The dialog is built once here. onResume reads permissionDialog.dialog, so this must run
        // in onCreate, which comes before the first onResume.
        permissionDialog= PermissionCustomDialog(this, R.layout.enable_access)
        val  permsAllow = permissionDialog.view.findViewById<Button>(R.id.permsAllow);
        val  welcometext = permissionDialog.view.findViewById<TextView>(R.id.welcomeText);
        welcometext.visibility= View.INVISIBLE
        permsAllow.text=resources.getText(R.string.open_settings)
        permsAllow.setOnClickListener(View.OnClickListener {
            // Opens this app's page in the system settings. Coming back resumes the activity, so
            // onResume checks the permissions again.
            startActivityForResult(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:"+BuildConfig.APPLICATION_ID)),100)
        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, including the return from the settings screen. The dialog is
        // therefore dismissed as soon as the permissions are granted.
        if (CheckingPermissionIsEnabledOrNot()){
            if (permissionDialog.dialog.isShowing) { /* close dialog code */
                permissionDialog.dialog.cancel()
                permissionDialog.dismiss()
            }
            // A tripStatus of 1 puts the driver online: the socket service starts and isContinue
            // becomes true. Any other value, such as 0, sets isContinue to false and stops the
            // service.
            when(appSettings.tripStatus){
                1-> {
                    connectSocketOnline()
                    isContinue = true
                    getlocation()
                }
                else -> {
                    isContinue = false
                    getlocation()
                    disconnectSocket()
                }
            }
        }
        else{
            permissionDialog.show()
        }
    }

    /**
     * Returns true only when all three permissions are granted. For example, if location is
     * granted but CALL_PHONE is denied, it returns false and the dialog is shown.
     */
    fun CheckingPermissionIsEnabledOrNot():Boolean
    {
        val CallPermissionResult = ContextCompat
            .checkSelfPermission(applicationContext, android.Manifest.permission.CALL_PHONE)
        val FineLocationPermissionResult = ContextCompat
            .checkSelfPermission(applicationContext, android.Manifest.permission.ACCESS_FINE_LOCATION)
        val CoarseLocationPermissionResult = ContextCompat
            .checkSelfPermission(applicationContext, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        return FineLocationPermissionResult == PackageManager.PERMISSION_GRANTED &&
                CoarseLocationPermissionResult == PackageManager.PERMISSION_GRANTED &&
                CallPermissionResult == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Sets the provider id before any service start. If the service is running without a socket
     * instance, it is stopped and started again. If a socket instance exists, the service is
     * started only when it is not already running.
     */
    fun connectSocketOnline(){

        SocketParams.setProviderId(AppSettings(this).userid)
        if (ServiceClass.getSocketInstance() == null) {
            if (ServicesUtils.isMyServiceRunning(ServiceClass::class.java, this)) {
                stopService(Intent(this, ServiceClass::class.java))
            }
            startService(Intent(this, ServiceClass::class.java))
        } else {
            if (!ServicesUtils.isMyServiceRunning(ServiceClass::class.java, this)) {
                startService(Intent(this, ServiceClass::class.java))
            }
        }
    }

    /**
     * Stops the service whenever it is running. It logs only when a socket instance exists but the
     * service is not running. With neither, it does nothing.
     */
    fun disconnectSocket() {
        SocketParams.setProviderId(AppSettings(this).userid)
        if (ServiceClass.getSocketInstance() == null) {
            if (ServicesUtils.isMyServiceRunning(ServiceClass::class.java, this)) {
                stopService(Intent(this, ServiceClass::class.java))
            }
        } else {
            if (ServicesUtils.isMyServiceRunning(ServiceClass::class.java, this)) {
                stopService(Intent(this, ServiceClass::class.java))
            } else {
                Log.e(TAG, "disconnectSocket: service not running")
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

}
