package com.app.foodappdriver.View.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.app.foodappdriver.R
import com.app.foodappdriver.View.Activities.MainActivity

/** The first tab: ride requests, none here yet, and the switch that takes the driver online or offline. */
class RiderRequestFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_rider_request, container, false)
        val main = requireActivity() as MainActivity
        val online = view.findViewById<SwitchCompat>(R.id.onlineSwitch)
        online.isChecked = main.appSettings.tripStatus == 1
        // Does what MainActivity.onResume does for the new tripStatus.
        online.setOnCheckedChangeListener { _, checked ->
            main.appSettings.tripStatus = if (checked) 1 else 0
            if (checked) main.connectSocketOnline()
            main.isContinue = checked
            main.getlocation()
            if (!checked) main.disconnectSocket()
        }
        return view
    }
}
