/*
 * Hosts an editable list of quick-nav entries and lets the user add a point picked on the map.
 * onViewCreated loads the entries from the view model and hands that same list to the adapter. The
 * button arms the Receiver and starts a map click tool whose callback intent carries the
 * receiver's action. onPause writes each entry's list index back as its position. onStop runs
 * after onViewCreated has set up the adapter.
 */
package com.galdetix.android.vns.fragments

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import talvator.region.QuickNavEntry
import talvator.region.QuickNavManagerAdapter
import talvator.region.QuickNavViewModel
import talvator.region.RoutingServices

import com.galdetix.android.dropdown.DropDownManager
import com.galdetix.android.ipc.AtakBroadcast
import com.galdetix.android.maps.MapView
import com.galdetix.android.toolbar.ToolManagerBroadcastReceiver
import com.galdetix.android.user.g
import com.galdetix.android.vns.plugin.PluginResources
import com.galdetix.app.R
import com.galdetix.coremap.conversions.CoordinateFormat
import com.galdetix.coremap.maps.coords.GeoPoint

import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Layouts and the adapter use pluginContext, while the coordinate format default string is read
 * through requireContext().
 */
class QuickNavManagerFragment @Inject constructor(
    private val pluginContext: Context
) : Fragment() {
    @Inject
    lateinit var viewModel: QuickNavViewModel

    private lateinit var list: ListView
    private lateinit var adapter: QuickNavManagerAdapter
    /**
     * This is the same list instance passed to the adapter, and onPause persists it in its current
     * order.
     */
    private lateinit var entries: MutableList<QuickNavEntry>

    init {
        // Injection runs at construction, so viewModel is set before any lifecycle callback uses
        // it.
        RoutingServices.injector.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return LayoutInflater.from(pluginContext).inflate(PluginResources.LayoutResources.quicknav_manager, container, false)
    }

    var dialog: AlertDialog? = null

    override fun onPause() {
        super.onPause()
        // For example, entries [A, B, C] are saved with positions 0, 1 and 2, one saveEntry call
        // each; an empty list saves nothing.
        entries.forEachIndexed { i, entry ->
            entry.position = i
            viewModel.saveEntry(entry)
        }
    }

    override fun onStop() {
        super.onStop()

        // adapter is lateinit and is only assigned in onViewCreated, so this line needs the view
        // to have been created first.
        val mapItem = adapter.quickNavGroup
        MapView.getMapView().rootGroup.b(mapItem)

        AtakBroadcast.a().a(receiver)
    }

    inner class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // This action string must match both the filter and the callback intent built in the
            // button handler.
            if (intent.action == "com.galdetix.android.vns.routing.emr_nav_point_selected") {
                DropDownManager.a().h()
                val pointStr = intent.extras?.getString("point")
                // The "point" extra may be absent; invalid or unparsed points are dropped and
                // never reach the adapter.
                val point = GeoPoint.parseGeoPoint(pointStr)
                if (point != null && point.isValid) {
                    adapter.addPoint(point)
                }

                // This is reached for every matching intent, whether or not a point was added.
                AtakBroadcast.a().a(this)
            }
        }
    }

    /**
     * One Receiver instance is passed in the click handler, in onStop and in onReceive.
     */
    private val receiver = Receiver()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)

        // When the preference is unset, the default string resource chooses the format.
        val coordinateFormat = CoordinateFormat.find(
            prefs.getString("coord_display_pref",
                requireContext().getString(R.string.coord_display_pref_default)))

        entries = viewModel.loadEntries()

        adapter = QuickNavManagerAdapter(pluginContext, prefs, coordinateFormat, entries, viewModel)
        list = view.findViewById(PluginResources.IdResources.quickNavManagerList)
        list.adapter = adapter

        view.findViewById<Button>(PluginResources.IdResources.btnSelectEmrNavPoint)
            .setOnClickListener {
                // request a user-clicked point from the map
                AtakBroadcast.a()
                    .a(receiver,
                        AtakBroadcast.DocumentedIntentFilter("com.galdetix.android.vns.routing.emr_nav_point_selected"))
                val extras = Bundle()
                extras.putString(
                    "prompt",
                    "Select an emergency nav point"
                )
                // The receiver expects an intent with this action and the chosen point under its
                // "point" extra.
                extras.putParcelable(
                    "callback",
                    Intent("com.galdetix.android.vns.routing.emr_nav_point_selected")
                )
                ToolManagerBroadcastReceiver.a()
                    .a(
                        "MapClickTool",
                        extras
                    )
                if (ToolManagerBroadcastReceiver.a().c() is g) {
                    DropDownManager.a().g()
                }
            }

        // The collection is tied to the fragment's lifecycleScope, and each emitted request's
        // get() value is passed to panTo.
        lifecycleScope.launch {
            viewModel.panRequests().collect {
                MapView.getMapView().mapController.panTo(it.get(), true)
            }
        }
    }
}
