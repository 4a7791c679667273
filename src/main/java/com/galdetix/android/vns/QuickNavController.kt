/*
 * Chooses which QuickNav screen is shown by publishing UI events on a StateFlow that starts at
 * InitialState. Each show method builds a new fragment with the plugin context and emits it,
 * wrapped in ShowFragmentEvent, from a coroutine on the given scope. postRefresh emits a
 * RefreshEvent. Whatever collects state decides how to display these events, while closing goes
 * through a broadcast instead.
 */
package com.galdetix.android.vns

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import com.galdetix.android.ipc.AtakBroadcast
import com.galdetix.android.maps.MapView
import androidx.fragment.app.Fragment
import talvator.region.MainFragment
import talvator.region.QuickNavFragment
import talvator.region.QuickNavViewModel
import talvator.region.RegionManagerFragment
import com.galdetix.android.vns.fragments.QuickNavManagerFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class QuickNavController(
    private val scope: CoroutineScope,
    private val pluginContext: Context
) {
    /** The controller the re-route listener makes while re-routing is on. */
    constructor(pluginContext: Context, mapView: MapView) : this(CoroutineScope(Dispatchers.Main), pluginContext)

    /**
     * Must be assigned before any read, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: QuickNavViewModel

    /** Closes the QuickNav drop-down. */
    fun hide() = AtakBroadcast.a().a(Intent(VNSDropDownReceiver.ACTION_CLOSE_QUICKNAV))

    sealed interface UiEvent

    class InitialState() : UiEvent
    /**
     * Has no equals override, so each instance differs and StateFlow, which drops values equal to
     * its current one, lets every refresh through.
     */
    class RefreshEvent() : UiEvent

    private val mutableState = MutableStateFlow<UiEvent>(InitialState())
    val state = mutableState as StateFlow<UiEvent>

    fun postRefresh() {
        scope.launch {
            mutableState.emit(RefreshEvent())
        }
    }

    /**
     * Equality compares frag only; because each show call builds a new fragment, repeated calls
     * are never conflated.
     */
    data class ShowFragmentEvent(val frag: Fragment) : UiEvent
    fun showMainFragment() {
        val fragment = MainFragment(pluginContext, this)
        scope.launch {
            mutableState.emit(ShowFragmentEvent(fragment))
        }
    }
    fun showQuickNavFragment() {
        val fragment = QuickNavFragment(pluginContext)
        scope.launch {
            mutableState.emit(ShowFragmentEvent(fragment))
        }
    }
    fun showQuickNavManagerFragment() {
        val fragment = QuickNavManagerFragment(pluginContext)
        scope.launch {
            mutableState.emit(ShowFragmentEvent(fragment))
        }
    }
    fun showQuickNavManagerDialog(dialog: AlertDialog?) {
        val fragment = QuickNavManagerFragment(pluginContext)
        // Set before emitting so the collector receives the fragment with its dialog already
        // attached; a null argument leaves it null.
        fragment.dialog = dialog
        scope.launch {
            mutableState.emit(ShowFragmentEvent(fragment))
        }
    }
    fun showRegionManagerFragment() {
        val fragment = RegionManagerFragment(pluginContext)
        scope.launch {
            mutableState.emit(ShowFragmentEvent(fragment))
        }
    }
    fun showRegionManagerDialog(alertDialog: AlertDialog) {
        val fragment = RegionManagerFragment(pluginContext)
        fragment.dialog = alertDialog
        scope.launch {
            mutableState.emit(ShowFragmentEvent(fragment))
        }
    }
}
