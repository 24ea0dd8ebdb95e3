package com.quaberen.travel.sdk

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import cheap.air.tickets.flights.R

/**
 * The AppInfo tab's screen: the app's name and version.
 */
class AppInfoFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
        return TextView(context).apply {
            gravity = Gravity.CENTER
            textSize = 20f
            text = "${getString(R.string.app_name)}\n${getString(R.string.app_info_version, version)}"
        }
    }
}
