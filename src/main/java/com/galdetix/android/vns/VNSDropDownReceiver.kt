/*
 * Turns broadcast intents and controller events into showing or closing a drop-down panel, and
 * retries failed region downloads when connectivity returns. onReceive maps each known intent
 * action to a QuickNavController call. The controller's state flow is collected on the main
 * dispatcher by FlowEventCollector, which shows the injected fragment or closes the drop-down.
 * registerListeners must run after field injection and before any intent arrives. disposeImpl
 * unregisters the network callback and cancels the collection.
 */
package com.galdetix.android.vns

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import talvator.region.DownloadService
import talvator.region.RegionManagerViewModel
import talvator.region.VnsParentFragment
import com.galdetix.android.dropdown.DropDown.OnStateListener
import com.galdetix.android.dropdown.DropDownReceiver
import com.galdetix.android.maps.MapView
import com.galdetix.android.vns.QuickNavController.RefreshEvent
import com.galdetix.android.vns.QuickNavController.ShowFragmentEvent
import com.galdetix.android.vns.QuickNavController.UiEvent
import com.galdetix.coremap.log.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import javax.inject.Inject

/**
 * The injected fields stay null until field injection completes, and most paths dereference
 * controller with !!, so they throw if it is still unset.
 */
class VNSDropDownReceiver @Inject constructor(
    mapView: MapView?,
    private val context: Context,
    private val downloadService: DownloadService,
) :
    DropDownReceiver(mapView),
    OnStateListener {
    @Inject @JvmField
    var backPressHandler: VnsParentFragment? = null

    @Inject @JvmField
    var controller: QuickNavController? = null

    @Inject @JvmField
    var regionDownloader: RegionManagerViewModel? = null

    init {
        setAssociationKey("vnsPreference")
    }

    /**
     * Bound to the main dispatcher, so every emitted UiEvent is handled on the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    private var connectivityManager: ConnectivityManager? = null
    private var networkCallback: ConnectivityCallback? = null

    /**
     * A second call starts another collection and replaces the stored callback, and disposeImpl
     * unregisters only the one stored last.
     */
    fun registerListeners() {
        scope.launch {
            // collect suspends for as long as the flow keeps emitting, and returns only when scope
            // is cancelled.
            controller!!.state.collect(FlowEventCollector(this@VNSDropDownReceiver))
        }

        // Watch for internet-capable networks so failed region downloads can be retried
        networkCallback = ConnectivityCallback(regionDownloader)
        // The connectivity service comes from the map view's context, not from the injected
        // context.
        connectivityManager = mapView.context.getSystemService(
            Context.CONNECTIVITY_SERVICE,
        ) as ConnectivityManager

        // Only networks that report internet capability trigger the callback.
        val networkRequest: NetworkRequest =
            NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()

        connectivityManager!!.registerNetworkCallback(
            networkRequest,
            networkCallback!!,
        )
    }

    override fun disposeImpl() {
        // Both are null if disposeImpl runs without an earlier registerListeners call, so
        // unregistering is skipped.
        if (connectivityManager != null && networkCallback != null) {
            connectivityManager!!.unregisterNetworkCallback(networkCallback!!)
        }
        // Ends the collection registerListeners began.
        scope.cancel()
    }

    override fun onBackButtonPressed(): Boolean {
        // The fragment gets the first chance to handle back. A null handler counts as unhandled,
        // which passes the press to the base class.
        val handled = backPressHandler?.handleBack() ?: false
        return if (!handled) super.onBackButtonPressed() else handled
    }

    override fun onReceive(
        context: Context,
        intent: Intent,
    ) {
        // A null action throws here. Actions not listed, including ACTION_CONNECTIVITY_CHANGE, are
        // ignored.
        when (intent.action!!) {
            ACTION_SHOW_VNS -> {
                controller!!.showMainFragment()
            }

            ACTION_SHOW_REGION_MANAGER -> {
                controller!!.showRegionManagerFragment()
            }

            ACTION_SHOW_QUICKNAV -> {
                controller!!.showQuickNavFragment()
            }

            ACTION_CLOSE_QUICKNAV -> {
                // Closing goes through postRefresh, and the resulting RefreshEvent makes
                // FlowEventCollector close the drop-down.
                controller!!.postRefresh()
            }

            ACTION_SHOW_QUICKNAV_MANAGER -> {
                controller!!.showQuickNavManagerFragment()
            }

            ACTION_CANCEL_REGION_DOWNLOAD -> {
                // An intent without a "url" extra throws here, even when regionDownloader is null.
                val url = intent.getStringExtra("url")!!

                if (regionDownloader != null) {
                    Log.d(TAG, "Pretend to cancel download here")
                    regionDownloader!!.cancelDownload(url)
                }
            }
        }
    }

    override fun onDropDownSelectionRemoved() {}

    override fun onDropDownVisible(v: Boolean) {}

    override fun onDropDownSizeChanged(
        width: Double,
        height: Double,
    ) {}

    override fun onDropDownClose() {
    }

    private class ConnectivityCallback
    internal constructor(private val downloader: RegionManagerViewModel?) :
        ConnectivityManager.NetworkCallback() {
        // onAvailable runs for each matching network that appears, so retryFailedDownloads can run
        // several times in a row.
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            Log.d(TAG, "Network $network now available")

            downloader?.retryFailedDownloads()
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities,
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            Log.d(TAG, "Capabilities changed for $network")
        }
    }

    /**
     * Keeps a strong reference to the receiver for as long as the collection in scope is running.
     */
    private class FlowEventCollector(
        private val receiver: VNSDropDownReceiver,
    ) : FlowCollector<UiEvent> {
        override suspend fun emit(value: UiEvent) {
            handleEvent(value)
        }

        private fun handleEvent(value: UiEvent) {
            Log.d(TAG, "Accepting event")
            when (value) {
                is ShowFragmentEvent -> {
                    // isAdded being false means the fragment is not attached, so it is shown. If
                    // it is already added, nothing happens, which avoids adding it a second time.
                    val isVisible = receiver.backPressHandler!!.isAdded
                    if (!isVisible) {
                        receiver.showDropDown(
                            receiver.backPressHandler,
                            0.5,
                            1.0,
                            1.0,
                            0.5,
                            false,
                            false,
                            receiver,
                        )
                    }
                }

                is RefreshEvent -> {
                    // Any RefreshEvent closes the drop-down. Other UiEvent types are ignored.
                    receiver.closeDropDown()
                }

                else -> {}
            }
        }
    }


    /**
     * These action strings must match the intent actions sent to this receiver. onReceive has no
     * branch for ACTION_CONNECTIVITY_CHANGE.
     */
    companion object {
        val TAG: String = VNSDropDownReceiver::class.java.simpleName
        const val ACTION_SHOW_VNS: String = "com.galdetix.android.vns.SHOW_VNS"
        const val ACTION_SHOW_REGION_MANAGER: String =
            "com.galdetix.android.vns.SHOW_REGION_MANAGER"
        const val ACTION_SHOW_QUICKNAV_MANAGER: String =
            "com.galdetix.android.vns.SHOW_QUICKNAV_MANAGER"
        const val ACTION_SHOW_QUICKNAV: String =
            "com.galdetix.android.vns.SHOW_QUICKNAV"
        const val ACTION_CLOSE_QUICKNAV: String =
            "com.galdetix.android.vns.CLOSE_QUICKNAV"
        const val ACTION_CANCEL_REGION_DOWNLOAD: String =
            "com.galdetix.android.vns.CANCEL_REGION_DOWNLOAD"
        const val ACTION_CONNECTIVITY_CHANGE: String =
            "android.net.conn.CONNECTIVITY_CHANGE"
    }
}
