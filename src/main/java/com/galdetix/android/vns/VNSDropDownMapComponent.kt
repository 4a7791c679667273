/*
 * Ties one drop-down receiver to the component's lifetime: onCreate builds it, hands it with its
 * action filter to AtakBroadcast.a().a, starts its listeners, keeps it and registers the strip
 * widget's GL factory. onDestroy unregisters that factory and, when a receiver is kept, passes it
 * to AtakBroadcast.a().a and disposes it.
 */
package com.galdetix.android.vns

import android.content.Context
import android.content.Intent
import com.galdetix.android.ipc.AtakBroadcast
import com.galdetix.android.maps.MapActivity
import com.galdetix.android.maps.MapView
import com.galdetix.android.maps.ae
import com.galdetix.android.maps.graphics.widgets.GLWidgetFactory
import talvator.region.DownloadService
import talvator.region.GLStripWidget
import talvator.region.RoutingServices

/**
 * The map component that hosts the VNS drop-down: it makes the receiver, injects it, registers it
 * for the drop-down's intent actions and starts its listeners.
 */
class VNSDropDownMapComponent(
    private val mapActivity: MapActivity,
    private val downloadService: DownloadService
) : ae() {
    private var receiver: VNSDropDownReceiver? = null

    override fun onCreate(context: Context, intent: Intent?, view: MapView) {
        val dropDown = VNSDropDownReceiver(view, mapActivity, downloadService)
        RoutingServices.injector.inject(dropDown)
        // The filter starts with the show-VNS action and gets five more below, so one receiver
        // handles all six.
        val filter = AtakBroadcast.DocumentedIntentFilter(VNSDropDownReceiver.ACTION_SHOW_VNS)
        listOf(
            VNSDropDownReceiver.ACTION_SHOW_REGION_MANAGER,
            VNSDropDownReceiver.ACTION_SHOW_QUICKNAV,
            VNSDropDownReceiver.ACTION_SHOW_QUICKNAV_MANAGER,
            VNSDropDownReceiver.ACTION_CLOSE_QUICKNAV,
            VNSDropDownReceiver.ACTION_CANCEL_REGION_DOWNLOAD
        ).forEach { filter.addAction(it) }
        AtakBroadcast.a().a(dropDown, filter)
        dropDown.registerListeners()
        // Kept only once setup succeeds, so if an earlier step throws, onDestroy has no receiver
        // to dispose.
        receiver = dropDown
        GLWidgetFactory.registerSpi(GLStripWidget.spi)
    }

    override fun onDestroy(context: Context, view: MapView) {
        GLWidgetFactory.unregisterSpi(GLStripWidget.spi)
        receiver?.let {
            AtakBroadcast.a().a(it)
            it.dispose()
        }
        // Cleared so a repeated onDestroy skips the receiver block.
        receiver = null
    }
}
