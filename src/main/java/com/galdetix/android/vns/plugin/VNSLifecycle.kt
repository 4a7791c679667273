/*
 * Runs the VNS routing plugin's lifecycle inside the map app. The constructor builds the server
 * region session, the shared download service, the dependency component that fills the injected
 * fields, and the reroute listener, and it starts listening to default shared preferences. onStart
 * wires content-clear, overlay, importer and route listeners, the preference page, the region
 * outline overlay, the route planners and a region-event collector on ioScope, then registers a
 * drop-down component and a tool with the service controller; onStop undoes these steps. Region
 * boundaries arrive as RegionEventBus events and are put into regionGroup, which is shown only
 * while the "vns_show_region_outlines" preference is true.
 */
package com.galdetix.android.vns.plugin

import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.preference.PreferenceManager
import android.widget.Toast
import atak.core.ao
import talvator.region.BaseHostProvider
import talvator.region.Boundary
import talvator.region.BoxAction
import talvator.region.DownloadNotificationManager
import talvator.region.DownloadService
import talvator.region.GhzImportResolver
import talvator.region.GoogleRoutePlanner
import talvator.region.OfflineRoutePlanner
import talvator.region.PluginServices
import talvator.region.PointStore
import talvator.region.PrivateRoutePlanner
import talvator.region.RegionEventBus
import talvator.region.RegionManager
import talvator.region.RegionManagerViewModel
import talvator.region.ServerRegionSession
import talvator.region.RerouteNavigationListener
import talvator.region.RoutingServices
import talvator.region.VnsComponent
import talvator.region.VnsPreferenceFragment
import com.atak.plugins.impl.AbstractPluginTool
import com.atak.plugins.impl.PluginContextProvider
import com.galdetix.android.drawing.mapItems.c
import com.galdetix.android.importexport.ImportExportMapComponent
import com.galdetix.android.maps.MapActivity
import com.galdetix.android.maps.MapView
import com.galdetix.android.maps.ae
import com.galdetix.android.maps.am
import com.galdetix.android.maps.q
import com.galdetix.android.overlay.b
import com.galdetix.android.routes.RouteMapComponent
import com.galdetix.android.routes.u
import com.galdetix.android.vns.VNSDropDownMapComponent
import com.galdetix.app.preferences.ToolsPreferenceFragment
import com.galdetix.coremap.filesystem.FileSystemUtils
import com.galdetix.coremap.log.Log
import gov.tak.api.plugin.IPlugin
import gov.tak.api.plugin.a
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * serviceController supplies the plugin context in the constructor and receives the drop-down
 * component and tool in onStart.
 */
class VNSLifecycle(serviceController: a) :
        IPlugin, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * The three directions keys equal the planners' PLANNER_ID values, so
     * removeDirectionsProviders drops the same ids that initDirectionsProviders registered through
     * each planner's getId().
     */
    companion object {
        const val OFFLINE_REGION_TITLE = "Offline Routing Regions"
        const val GOOGLE_DIRECTIONS_KEY = GoogleRoutePlanner.PLANNER_ID
        const val OSRM_DIRECTIONS_KEY = PrivateRoutePlanner.PLANNER_ID
        const val GRAPHHOPPER_DIRECTIONS_KEY = OfflineRoutePlanner.PLANNER_ID
        private val TAG = VNSLifecycle::class.java.simpleName
    }

    /**
     * Set by component.inject(this) in the constructor; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var regionManagerViewModel: RegionManagerViewModel

    @Inject
    lateinit var qnavManager: PointStore

    /**
     * Declared nullable, but the constructor dereferences it with !!, so construction throws
     * NullPointerException if the provider returns no plugin context.
     */
    private var pluginContext: Context?
    private val mapView = MapView.getMapView()
    private val mapContext: Context
    private val serviceController: a
    private val contentClearListener = ContentClearListener()
    private val routeMapComponent: RouteMapComponent
    private val downloadService: DownloadService
    /**
     * Holds the map items for region bounds. It is attached to the root group only by
     * showRegionOverlay and detached by hideRegionOverlay.
     */
    private val regionGroup = q(OFFLINE_REGION_TITLE)
    private val preferences: SharedPreferences?
    private val routeListener: RerouteNavigationListener?

    private val repository: ServerRegionSession

    private var routeManager: u? = null
    private var baseHostProvider: BaseHostProvider? = null
    private var importer: GhzImportResolver? = null
    private var googleDirectionsProvider: GoogleRoutePlanner? = null
    private var regionOverlay: b? = null
    /**
     * addRegion runs from the collector coroutine on Dispatchers.IO while removeAllRegions
     * iterates in onStop; a copy-on-write list lets that iteration run over a snapshot without
     * ConcurrentModificationException.
     */
    private val boxes: MutableList<Boundary> = CopyOnWriteArrayList()
    private val showOutlinesKey = "vns_show_region_outlines"

    /**
     * CoroutineScope adds a Job when none is given, so onStop can cancel children and a later
     * onStart can still launch into the same scope.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO)

    init {
        Log.d(TAG, "VNS Lifecycle Constructor")

        // Must be assigned before the plugin context lookup below, which goes through this field.
        this.serviceController = serviceController

        val pluginContextProvider =
                this.serviceController.getService(PluginContextProvider::class.java)
        pluginContext = pluginContextProvider.pluginContext

        // The theme is set before the plugin context is handed to the notification manager,
        // services and fragments built below.
        pluginContext?.setTheme(R.style.TalvaTorTheme)

        mapContext = mapView.context

        repository = ServerRegionSession()

        // The session is published globally before the region managers and injected objects below
        // are set up.
        RoutingServices.currentSession = repository

        val notificationManager = DownloadNotificationManager(mapContext, pluginContext!!)
        downloadService = DownloadService(notificationManager)
        //Assign the download service to all the region managers
        val regionManagers = repository.getRegionManagers()
        // Every region manager from the session shares the one download service; the same instance
        // is later given to VNSDropDownMapComponent in onStart.
        regionManagers.forEach {
            it.downloadService = downloadService
        }
        val component =
                VnsComponent.builder()
                        .module(PluginServices(mapView.context, pluginContext!!))
                        .build()
        // The component is stored globally before inject(this), because the reroute listener below
        // is injected through RoutingServices.injector.
        RoutingServices.injector = component
        component.inject(this)

        // Grab the Directions tool
        val mc = mapContext as MapActivity
        // Throws ClassCastException if the map view's context is not a MapActivity.
        routeMapComponent = mc.a(RouteMapComponent::class.java) as RouteMapComponent

        routeListener = RerouteNavigationListener(pluginContext!!, mapView)
        RoutingServices.injector.inject(routeListener)

        // Load up preferences
        preferences = PreferenceManager.getDefaultSharedPreferences(mapContext)
        // Registered here and unregistered in onStop, so preference changes can arrive before
        // onStart has set routeManager and googleDirectionsProvider.
        preferences.registerOnSharedPreferenceChangeListener(this)
    }

    private fun removeRouteListener() {
        if (routeListener != null) {
            // Detaches the same listener instance that registerRouteListener attached to this
            // object.
            val routeInfo = com.galdetix.android.routes.q.f()
            routeInfo.b(routeListener)
        }
    }

    /**
     * Remove VNS preference fragment
     */
    private fun removePreferenceFragment() {
        // Posted through the map view, like the registration in registerPreferencesPage, and keyed
        // by the same "vnsPreference" id.
        mapView.post(PreferenceRemoveRunnable)
    }

    private fun removeOverlayListener() {
        // baseHostProvider stays null until registerOverlayListener runs, so nothing is removed if
        // onStart never ran.
        if (baseHostProvider != null) {
            ao.a().b(baseHostProvider)
        }
    }

    private fun removeDirectionsProviders() {
        // When initDirectionsProviders found no route manager, routeManager is null and nothing is
        // removed.
        routeManager?.let {
            it.a(GOOGLE_DIRECTIONS_KEY)
            it.a(GRAPHHOPPER_DIRECTIONS_KEY)
            it.a(OSRM_DIRECTIONS_KEY)
        }
    }

    private fun addRegion(region: Boundary) {
        for (map in region.bounds) {
            // Every bound item is flagged "ignoreMenu" before it enters regionGroup.
            map.setMetaBoolean("ignoreMenu", true)
            regionGroup.d(map)
            boxes.add(region)
        }
    }

    private fun removeRegion(region: Boundary) {
        // Items are looked up in regionGroup by the "region" value matching the region's name, so
        // only bound items carrying that value are removed; items of type c also have their marker
        // taken out of its group.
        val items: List<am> =
                regionGroup.b("region", region.name)
        for (item in items) {
            if (item is c) item.getMarker().removeFromGroup()
            item.removeFromGroup()
        }
    }

    private fun removeAllRegions() {
        // Goes through every region recorded by addRegion.
        for (b in boxes) {
            removeRegion(b)
        }
    }

    private fun unregisterContentListener() {
        com.galdetix.android.data.a.a()
                .b(contentClearListener)
    }

    private fun unregisterImporter() {
        ImportExportMapComponent.a().b(importer)
    }

    /**
     * When no overlay was ever created, only the group is detached.
     */
    private fun hideRegionOverlay() {
        mapView.getRootGroup().b(regionGroup)
        regionOverlay?.let { mapView.getMapOverlayManager().h(it) }
    }

    /**
     * A null key is ignored. For "vns_google_api_key", an empty value removes the Google planner
     * by id, and any other value passes the id and planner to the route manager again. Both
     * branches use !!, so they expect initDirectionsProviders to have set routeManager and
     * googleDirectionsProvider. For the outlines key, true shows the overlay and calls
     * purgeRegions; false hides it.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        key?.let {
            if ("vns_google_api_key" == it) {
                val apiKey = sharedPreferences.getString(it, "")!!
                val rm = routeManager!!
                val directionsProvider = googleDirectionsProvider!!

                if (FileSystemUtils.isEmpty(apiKey)) rm.a(directionsProvider.getId())
                else rm.a(directionsProvider.getId(), directionsProvider)

            } else if (showOutlinesKey == it) {
                if (sharedPreferences.getBoolean(key, false)) {
                    showRegionOverlay()
                    regionManagerViewModel.purgeRegions()
                } else {
                    hideRegionOverlay()
                }
            }
        }
    }

    override fun onStart() {

        Log.d(TAG, "onStart() started")

        // The register steps run in a fixed order: initDirectionsProviders comes after
        // startCollectingEvents, and both come before the components are handed to the service
        // controller.
        registerContentListener()
        registerPreferencesPage()
        registerOverlayListener()
        showRegionOverlay()
        startCollectingEvents()
        initDirectionsProviders()
        registerImporter()
        registerRouteListener()

        val mapComponent =
                VNSDropDownMapComponent(mapContext as MapActivity, downloadService)

        // The drop-down component shares the constructor's downloadService, so its downloads use
        // the same notification manager as the region managers.
        serviceController.registerComponent(ae::class.java, mapComponent)

        // initialize the plugin tool and pass it to the
        // ServiceController
        serviceController.registerComponent(AbstractPluginTool::class.java, VNSTool(pluginContext))

        Log.d(TAG, "onStart() done")
    }

    override fun onStop() {
        // Mostly reverses onStart. removeAllRegions runs after hideRegionOverlay, so regionGroup
        // is already off the root group while its items are removed.
        removeOverlayListener()
        removeDirectionsProviders()
        removePreferenceFragment()
        hideRegionOverlay()
        unregisterContentListener()
        removeRouteListener()
        removeAllRegions()
        unregisterImporter()
        preferences?.unregisterOnSharedPreferenceChangeListener(this)
        ioScope.coroutineContext.cancelChildren() // stops the region event collection onStart began
    }

    /**
     * A single stateless Runnable, so every post removes the fragment by the "vnsPreference" key.
     */
    private object PreferenceRemoveRunnable : Runnable {
        override fun run() { ToolsPreferenceFragment.a("vnsPreference") }
    }

    private inner class ContentClearListener : com.galdetix.android.data.a.a {
        /**
         * clearMaps is not consulted, so this cleanup runs on every content clear.
         */
        override fun onClearContent(clearMaps: Boolean) {
            // The offline planner's temporary directory is cleared before its routing directory is
            // deleted.
            OfflineRoutePlanner.clearTempDir()
            // Stored points are cleared between the two offline-planner cleanup steps.
            qnavManager.clear()
            FileSystemUtils.delete(OfflineRoutePlanner.GH_DIR)
        }
    }

    /**
     * Handle events from the [RegionEventBus.events]
     */
    private class RegionEventCollector(
        private val lifecycle: VNSLifecycle
    ) : FlowCollector<RegionEventBus.BoxEvent> {
        /**
         * ADD and REMOVE boundary actions change regionGroup, imported regions are saved through
         * the view model, and a finished download produces region info that is fed back to the bus
         * with addBox.
         */
        suspend fun handleEvent(event: RegionEventBus.BoxEvent) {
            when (event) {
                is RegionEventBus.BoxEvent.BBoxEvent -> {
                    val boxEvent = event.event
                    val box = boxEvent.boundary
                    Log.d(
                        TAG,
                        "Processing GHBBoxEvent with action: ${boxEvent.action} for box with name ${box.name}"
                    )
                    when (boxEvent.action) {
                        BoxAction.ADD -> lifecycle.addRegion(box)
                        BoxAction.REMOVE -> lifecycle.removeRegion(box)
                    }
                }
                is RegionEventBus.BoxEvent.ImportedRegionEvent -> {
                    lifecycle.regionManagerViewModel.saveRegion(event.region)
                }
                is RegionEventBus.BoxEvent.RegionDownloadComplete -> {
                    // The region info is built from the downloaded region's name alone, using the
                    // global map view.
                    val regionInfo =
                        RegionManager.createRegionInfo(
                            MapView.getMapView(), event.region.name
                        )
                    RegionEventBus.addBox(regionInfo)
                }
            }
        }

        /**
         * Each collected event is handled in turn inside the collecting coroutine on
         * Dispatchers.IO.
         */
        override suspend fun emit(event: RegionEventBus.BoxEvent) {
            handleEvent(event)
        }
    }

    private class CoroutineErrorHandler(
        private val lifecycle: VNSLifecycle
    ) : CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler) {

        /**
         * The toast is posted through the map view, because this handler runs on the failing
         * coroutine's thread, here one from Dispatchers.Default.
         */
        override fun handleException(context: CoroutineContext, e: Throwable) {
            Log.e(TAG, "Problem getting local bounding boxes", e)
            lifecycle.mapView.post {
                Toast.makeText(
                    lifecycle.mapContext,
                    "Unable to get local bounding boxes. Corrupt region?",
                    Toast.LENGTH_LONG,
                ).show()
            }
        }
    }

    private fun startCollectingEvents() {
        // The first coroutine collects RegionEventBus.events until onStop cancels it. The second
        // does the startup purge on Dispatchers.Default, and only that one has
        // CoroutineErrorHandler attached.
        ioScope.launch {
            RegionEventBus.events.collect(RegionEventCollector(this@VNSLifecycle))
        }
        ioScope.launch(Dispatchers.Default + CoroutineErrorHandler(this)) {
            // Purging runs at startup only when outlines are enabled, matching the preference
            // handler, which also purges when outlines are turned on.
            if (preferences!!.getBoolean(showOutlinesKey, false)) {
                regionManagerViewModel.purgeRegions()
            }
        }
    }

    private fun registerContentListener() {
        com.galdetix.android.data.a.a()
                .a(contentClearListener)
    }

    private fun registerImporter() {
        importer = GhzImportResolver(mapView.context)
        ImportExportMapComponent.a().a(importer)
    }

    private fun showRegionOverlay() {
        if (preferences!!.getBoolean(showOutlinesKey, false)) {
            if (regionOverlay == null) {
                val path =
                    "android.resource://" +
                        pluginContext!!.packageName +
                        "/" +
                        R.drawable.ic_launcher
                regionOverlay = b(mapView, regionGroup, path)
            }

            // The root-group and overlay-manager checks keep repeated calls, from onStart and from
            // preference toggles, from adding the group or the overlay twice.
            if (mapView.getRootGroup().c(regionGroup.g()) == null) {
                mapView.getRootGroup().a(regionGroup)
            }

            if (
                mapView.getMapOverlayManager().a(regionOverlay!!.getIdentifier()) == null
            ) {
                mapView.getMapOverlayManager().g(regionOverlay)
            }
        }
    }

    private fun registerRouteListener() {
        com.galdetix.android.routes.q.f()
                .a(routeListener)
    }

    /**
     * Add VNS preferences page to the ATAK settings
     */
    private fun registerPreferencesPage() {
        // Runs through mapView.post, like removePreferenceFragment, so registration and removal go
        // through the same posting path.
        mapView.post(
            Runnable {
                val iconVnsServerPref: Drawable = pluginContext!!.resources.getDrawable(R.drawable
                        .ic_launcher)

                val vnsToolsPref: ToolsPreferenceFragment.a =
                        ToolsPreferenceFragment.a(
                                "VNS Preferences",
                                "Adjust route navigation options",
                                "vnsPreference",
                                iconVnsServerPref,
                                VnsPreferenceFragment(pluginContext))
                ToolsPreferenceFragment.b(vnsToolsPref)
            })
    }

    private fun registerOverlayListener() {
        baseHostProvider = BaseHostProvider()
        ao.a().a(baseHostProvider)
    }

    private fun initDirectionsProviders() {
        // If routeMapComponent gives no route manager, no planners are created and routeManager
        // and googleDirectionsProvider stay null.
        val routeManager = routeMapComponent.b()
        this.routeManager = routeManager
        if (routeManager != null) {

            // The Google planner is always created, so the preference handler can register it
            // later, but it is added here only when a non-empty API key is stored.
            googleDirectionsProvider = GoogleRoutePlanner(mapView, pluginContext)
            val googleDirectionsProvider = googleDirectionsProvider!!
            val apiKey =
                    preferences!!.getString("vns_google_api_key", "")
            if (!FileSystemUtils.isEmpty(apiKey)) {
                routeManager.a(googleDirectionsProvider.getId(), googleDirectionsProvider)
            }

            val privatePlanner = PrivateRoutePlanner(mapView, pluginContext!!)
            routeManager.a(privatePlanner.getId(), privatePlanner)
            // The private and offline planners are always added; the offline planner gets its map
            // view and plugin context through properties before it is passed on.
            val offline = OfflineRoutePlanner()
            offline.mapView = mapView
            offline.pluginContext = pluginContext!!
            routeManager.a(offline.getId(), offline)
        }
    }
}
