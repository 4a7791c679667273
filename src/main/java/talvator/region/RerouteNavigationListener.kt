/*
 * Re-requests a route when the navigation manager reports the user off route, starts a route to
 * any entry picked in QuickNav, and shows how long the user has been stopped. a(q) registers the
 * preference and navigation listeners, starts collecting the re-route flag and loads both
 * preferences. a(q, f) reads those values to create the QuickNav controller and the timer widget,
 * so a(q) must run first for them to match the preferences. b(q) undoes that registration and
 * cancels the collectors. The off-route path and QuickNavCollector both build RerouteParams for
 * startRouteCalc, and they share pendingRequest, which stays non-null while a calculation is
 * outstanding.
 */
package talvator.region

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.preference.PreferenceManager
import android.widget.Toast
import com.galdetix.android.ipc.AtakBroadcast
import com.galdetix.android.maps.MapView
import com.galdetix.android.maps.ar
import com.galdetix.android.maps.ay
import com.galdetix.android.routes.f
import com.galdetix.android.routes.p
import com.galdetix.android.routes.q
import com.galdetix.android.vns.QuickNavController
import com.galdetix.coremap.log.Log
import com.galdetix.coremap.maps.coords.GeoPoint
import com.galdetix.coremap.maps.coords.GeoPointMetaData
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * One instance holds the state of one navigation at a time: the active route, the off-route flag
 * and location, the pending request, the jobs and the timer widget.
 */
class RerouteNavigationListener(
    private val pluginContext: Context,
    private val mapView: MapView,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

) : q.a, p.a, SharedPreferences.OnSharedPreferenceChangeListener {

    constructor(pluginContext: Context, mapView: MapView) :
        this(pluginContext, mapView, Dispatchers.Main, Dispatchers.IO)


    /**
     * The same instance is registered in a(q), unregistered in b(q) and read by speak, so
     * preference changes only arrive between those two calls.
     */
    private val preferences = PreferenceManager.getDefaultSharedPreferences(mapView.context)
    /**
     * Set only in a(q, f). collectWaypoints and QuickNavCollector read it, and Kotlin throws
     * UninitializedPropertyAccessException if either runs before a(q, f).
     */
    private lateinit var activeRoute: f

    /**
     * Replaced with a new controller each time re-routing is switched on. b(q) and switching
     * re-routing off only hide it.
     */
    private var rerouteQuickNavController: QuickNavController? = null
    /**
     * Stays null unless showStoppedTimer was true in a(q, f), so every use goes through a safe
     * call.
     */
    private var stoppedTimerWidget: TimerWidget? = null

    private val selfMarker: ar = mapView.selfMarker

    /**
     * Set together with offRouteAtLocation in a(p), so offRouteAtLocation is always initialised
     * while this is true. Keeps one off-route episode from starting more than one calculation.
     */
    private var offRoute = false
    private lateinit var offRouteAtLocation: GeoPoint

    /**
     * These three are field-injected and must be filled before any callback that touches them
     * runs.
     */
    @Inject
    lateinit var qnavViewModel: QuickNavViewModel

    @Inject
    lateinit var ddrViewModel: QuickNavController

    @Inject
    lateinit var stoppedTimerViewModel: StoppedTimerViewModel

    /**
     * b(q) cancels the children of timerScope and routeScope. The QuickNav collector in
     * quickNavScope is stopped through rerouteJob instead.
     */
    private val routeScope = CoroutineScope(Dispatchers.Default)
    private val quickNavScope = CoroutineScope(Dispatchers.Default)
    private val timerScope = CoroutineScope(Dispatchers.Default)

    /**
     * A StateFlow ignores a value equal to its current one, so RerouteFlagCollector runs once per
     * real change, plus once for the value it sees first.
     */
    private val isRerouteActive = MutableStateFlow(false)
    private val currentLocationFlow =
        MutableStateFlow(
            QuickNavEntry(
                GeoPointMetaData(GeoPoint(0.0, 0.0)),
                ""
            )
        )
    /**
     * Holds the parameters of the calculation in flight. Null means no calculation is outstanding.
     */
    private val pendingRequest = AtomicReference<RerouteParams?>(null)
    /**
     * Parent job of the QuickNav collector. It is reassigned in observeQuickNav because a
     * cancelled Job cannot run new children.
     */
    private var rerouteJob = Job()

    private var timerJob = Job()

    /**
     * Read again only in a(q). a(q, f) and b(q) therefore agree on whether the listener and widget
     * exist.
     */
    private var showStoppedTimer = true

    /**
     * Added in a(q, f) and removed in b(q), both only when showStoppedTimer is true. It turns
     * self-marker speed into reset and setMoving calls.
     */
    private val trackListener = object : ar.l {
        private var lastPoint: GeoPoint? = null
        private var moving = false
        override fun onTrackChanged(item: ar?) {
            if (item == null) return
            // When the Speed meta value is missing, NaN is returned. In that case the timer is
            // reset on the first update and whenever the point has changed.
            val speed: Double = item.getMetaDouble("Speed", Double.NaN)
            if (speed.isNaN()) {
                if (lastPoint == null || lastPoint != item.point) {
                    stoppedTimerViewModel.reset()
                }
            }
            // setMoving is called only on transitions between moving and stopped, not on every
            // update.
            if (moving && speed <= 0.0) {
                moving = false
                stoppedTimerViewModel.setMoving(false)
            } else if (!moving && speed > 0.0) {
                moving = true
                stoppedTimerViewModel.setMoving(true)
            }
            // Stored after the checks, so the next update compares against this one.
            lastPoint = item.point
        }

    }


    /**
     * Reroute Navigation Listener provides a way to generated QuickNav routes between the user's current location and the destination.
     * It also will recalculate the current route when set to do so.
     *
     * @param pluginContext plugins context
     * @param mapView The map's view instance
     */

    override fun b(routeNavigator: q, route: f) {

    }

    override fun a(routeNavigationManager: p, item: ay) {

    }

    override fun a(routeNavigationManager: p, item: ay, index: Int) {

    }

    override fun b(routeNavigationManager: p, item: ay) {

    }

    /**
     * Handles an off-route event only when re-routing is on and this episode has not been handled
     * yet.
     */
    override fun a(routeNavigationManager: p) {
        Log.d("NavigatorListener", "Off route")
        if (isRerouteActive.value) {
            if (!offRoute) {
                offRouteAtLocation = routeNavigationManager.h()
                // Set even when the request below is skipped. If a calculation is already in
                // flight, this episode gets no request of its own until offRoute is cleared by
                // b(p) or by moving 40 m away.
                offRoute = true
                val objective = routeNavigationManager.c().first
                val route = routeNavigationManager.f()
                // A non-null pendingRequest means a calculation is in flight. Skipping here keeps
                // one request at a time, and every callback in startRouteCalc clears it.
                if (pendingRequest.get() == null) {
                    val heading = selfMarker.trackHeading
                    Log.d("NavigatorListener", "heading at offroute: " + heading)
                    val rerouteParams = RerouteParams(
                        route,
                        selfMarker.point,
                        heading,
                        objective!!,
                        route.k(),
                        collectWaypoints(activeRoute)
                    )
                    pendingRequest.set(rerouteParams)
                    startRouteCalc(rerouteParams)
                }
            }
        }
    }

    /**
     * Keeps the ay items flagged isWayPointRequired whose reached flag is unset, in pointMapItems
     * order. For example, three required waypoints with the first already reached give the last
     * two points.
     */
    private fun collectWaypoints(currentRoute: f): List<GeoPoint> {

        return currentRoute.pointMapItems.filterIsInstance<ay>().filter() {
            it.getMetaBoolean("isWayPointRequired", false) && !it.getMetaBoolean(REACHED_WAYPOINT_KEY, false)
        }.map { it.point }.toList()
    }

    /**
     * Clearing the flag lets the next off-route event trigger a new calculation.
     */
    override fun b(routeNavigationManager: p) {
        Log.d("NavigatorListener", "Back on Route")
        offRoute = false
    }

    override fun a(routeNavigationManager: p?, state: Boolean) {

    }

    /**
     * Tears down what a(q) and a(q, f) set up. It does not reset offRoute or activeRoute.
     */
    override fun b(routeNavigator: q) {
        // Mirrors the registration on e() made in a(q).
        routeNavigator.e()?.b(this)

        // Uses the same showStoppedTimer value as a(q, f), since only a(q) changes it.
        if(showStoppedTimer) {
            selfMarker.removeOnTrackChangedListener(trackListener)
            Log.d("NavigatorListener", "Point listener unregistered")
            stoppedTimerWidget?.removeFromRoot()
        }

        // A request still pending when navigation stops is dropped, not submitted again, so no
        // route is made for the stopped navigation and the next one can re-route.
        pendingRequest.set(null)

        //unregister shared preference listener
        preferences.unregisterOnSharedPreferenceChangeListener(this)
        rerouteQuickNavController?.hide()
        // Stops the QuickNav collector so selections made after stop start no route.
        rerouteJob.cancel()
        // The timer and flag collectors of this navigation end with it; the next start launches
        // its own.
        timerScope.coroutineContext.cancelChildren()
        routeScope.coroutineContext.cancelChildren()
    }

    /**
     * The controller and QuickNav collector are created only if re-routing is already on.
     * Otherwise onSharedPreferenceChanged creates them when it is switched on.
     */
    override fun a(routeNavigator: q, route: f) {
        activeRoute = route
        if (isRerouteActive.value) {
            //setup quick nav controller
            rerouteQuickNavController = QuickNavController(pluginContext, mapView).also { controller ->
                RoutingServices.injector.inject(
                    controller
                )
            }
            observeQuickNav()
        }

        if(showStoppedTimer) {
            stoppedTimerViewModel.reset()
            stoppedTimerWidget = TimerWidget(pluginContext, mapView)
            // Every duration the view model emits is forwarded to the widget by
            // StoppedTimerCollector.
            timerScope.launch {
                stoppedTimerViewModel.getDurationFlow().collect(StoppedTimerCollector(this@RerouteNavigationListener))
            }
            selfMarker.addOnTrackChangedListener(trackListener)
            Log.d("NavigatorListener", "Point listener registered")
        }
    }

    /**
     * Ends an off-route episode once the user is more than 40 m from where it began. At 30 m the
     * episode stays handled; at 45 m offRoute clears and the next off-route event can request a
     * route.
     */
    override fun a(
        routeNavigationManager: p,
        oldLocation: GeoPoint?,
        newLocation: GeoPoint
    ) {
        if(offRoute){
            if((offRouteAtLocation.distanceTo(newLocation)) > 40.0){
                offRoute = false
            }
        }

    }

    override fun a(
        routeNavigationManager: p,
        newObjective: ay,
        previousReached: Boolean
    ) {
        if (routeNavigationManager.b(mapView.selfMarker.point)) {
            q.f().e().g()
        }
    }

    /**
     * The flag collector is launched before the preference is loaded. Because the flow is
     * conflated, it may see only the loaded value. If that value is still false, it emits false,
     * which removes the saved original points.
     */
    override fun a(routeNavigator: q) {
        preferences.registerOnSharedPreferenceChangeListener(this)
        routeNavigator.e().a(this)
        Log.d("NavigatorListener", "Reroute Observable registered")
        routeScope.launch {
            isRerouteActive.collect(RerouteFlagCollector(this@RerouteNavigationListener, routeNavigator))
        }
        // The stored value defaults to false when the preference is unset.
        isRerouteActive.value = preferences.getBoolean(
            "com.galdetix.android.routes.nav.RerouteDialog.is_reroute_active",
            false
        )
        // Sampled here only. A change made during navigation takes effect at the next a(q).
        showStoppedTimer = preferences.getBoolean("vns_show_stopped_timer", true)

    }

    /**
     * Only the re-route key is handled. Other keys and null arguments return at once.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (sharedPreferences == null || key == null) return
        if ("com.galdetix.android.routes.nav.RerouteDialog.is_reroute_active" == key) {
            val newReroutePref = sharedPreferences.getBoolean(
                "com.galdetix.android.routes.nav.RerouteDialog.is_reroute_active",
                true
            )
            // Switching on builds a new controller and a new collector under a fresh rerouteJob.
            // Switching off cancels that job, so QuickNav selections stop producing routes.
            if (!isRerouteActive.value && newReroutePref) {
                Log.d("NavigatorListener", "Turning re-routing on")
                //setup quick nav controller
                rerouteQuickNavController = QuickNavController(pluginContext, mapView).also { controller ->
                    RoutingServices.injector.inject(
                        controller
                    )
                }
                observeQuickNav()
            } else if (isRerouteActive.value && !newReroutePref) {
                Log.d("NavigatorListener", "Turning re-routing off")
                rerouteJob.cancel()
                rerouteQuickNavController?.hide()
            }

            // Assigned last, so the flag collector saves or clears the original points only after
            // the controller state above has changed. An unchanged value emits nothing.
            isRerouteActive.value = newReroutePref
        }
    }

    /**
     * Saves the first point as the original start and, if there are at least two points, the last
     * as the original destination. A five-point route saves indices 0 and 4, and a one-point route
     * saves only the start.
     */
    private fun saveOriginalPoints(route: f) {
        if (route.points.isNotEmpty()) {
            val startPoint = route.getPoint(0)
            qnavViewModel.saveEntry(
                QuickNavEntry(
                    startPoint,
                    "Original Start Point",
                    ORIGINAL_START_KEY
                )
            )

        }
        if (route.points.size > 1) {
            val destinationPoint = route.getPoint(route.numPoints - 1)
            qnavViewModel.saveEntry(
                QuickNavEntry(
                    destinationPoint,
                    "Original Destination",
                    ORIGINAL_DESTINATION_KEY
                )
            )
        }
    }

    private fun observeQuickNav() {
        // Under a fresh rerouteJob (a cancelled one cannot be reused), which navigation stop and
        // turning re-routing off cancel.
        rerouteJob = Job()
        quickNavScope.launch(rerouteJob) {
            qnavViewModel.selectedEntries().collect(QuickNavCollector(this@RerouteNavigationListener))
        }
    }

    /**
     * For each selected entry, builds a two-point route from the self marker's current position to
     * the entry, in the active route's colour. It sets pendingRequest and starts the calculation
     * whatever pendingRequest held before, then asks ddrViewModel to refresh.
     */
    private class QuickNavCollector(val listener: RerouteNavigationListener) : FlowCollector<QuickNavEntry> {

        override suspend fun emit(value: QuickNavEntry) {
            val (geoPoint, title) = value
            val selfMarker = MapView.getMapView().selfMarker
            val selfHeading = selfMarker.trackHeading
            val route = f(
                MapView.getMapView(),
                "Quick nav to $title",
                RerouteNavigationListener.getActiveRoute(listener).color,
                "CP",
                UUID.randomUUID().toString()
            )
            route.addPoint(MapView.getMapView().selfMarker.geoPointMetaData)
            route.addPoint(geoPoint)
            // Built with route, position and heading only, without the objective and waypoints the
            // off-route path passes.
            val rerouteParams = RerouteParams(
                route, selfMarker.point, selfHeading
            )
            RerouteNavigationListener.getPendingRequest(listener).set(rerouteParams)
            RerouteNavigationListener.requestRouteFor(listener, rerouteParams)
            listener.ddrViewModel.postRefresh()
        }

    }

    /**
     * True saves the start and end of routeNavigator.b() as QuickNav entries; false removes the
     * entries stored under the same two keys.
     */
    private class RerouteFlagCollector(val listener: RerouteNavigationListener, val routeNavigator: q)  :
        FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            if (value) {
                val route = routeNavigator.b()
                RerouteNavigationListener.saveOriginalPointsFor(listener, route)
            } else {
                RerouteNavigationListener.clearOriginalPointsFor(listener)
            }
        }
    }

    /**
     * Zero hides the widget after setting its time. Any other value sets the time and shows it.
     */
    private class StoppedTimerCollector(val listener: RerouteNavigationListener) : FlowCollector<Long> {

        override suspend fun emit(value: Long) {
            if (value == 0L) {
                RerouteNavigationListener.getStoppedTimerWidget(listener)?.setTime(value)
                RerouteNavigationListener.getStoppedTimerWidget(listener)?.setVisible(false)
            } else {
                RerouteNavigationListener.getStoppedTimerWidget(listener)?.setTime(value)
                RerouteNavigationListener.getStoppedTimerWidget(listener)?.setVisible(true)
            }
        }
    }


    /**
     * Nested classes and the callback object reach the listener's private members through these
     * accessors. The two ORIGINAL keys are used both to save and to remove the QuickNav entries.
     */
    companion object {
        private const val ORIGINAL_START_KEY = "VNS/original_start_point"
        private const val ORIGINAL_DESTINATION_KEY = "VNS/original_destination_point"
        /**
         * Meta flag that collectWaypoints uses to drop waypoints already reached.
         */
        private const val REACHED_WAYPOINT_KEY = "reached_waypoint"

        private fun getStoppedTimerWidget(listener: RerouteNavigationListener): TimerWidget? {
            return listener.stoppedTimerWidget
        }

        private fun saveOriginalPointsFor(
            listener: RerouteNavigationListener,
            route: f
        ): Unit {
            listener.saveOriginalPoints(route)
        }

        private fun requestRouteFor(
            listener: RerouteNavigationListener,
            rerouteParams: RerouteParams
        ): Unit {
            listener.startRouteCalc(rerouteParams)
        }

        private fun getPendingRequest(listener: RerouteNavigationListener): AtomicReference<RerouteParams?> {
            return listener.pendingRequest
        }

        private fun clearOriginalPointsFor(listener: RerouteNavigationListener): Unit {
            listener.clearOriginalPoints()
        }

        private fun getActiveRoute(listener: RerouteNavigationListener): f {
            return listener.activeRoute
        }

        private fun getMapView(listener: RerouteNavigationListener): MapView {
            return listener.mapView
        }

        private fun speakFor(listener: RerouteNavigationListener, message: String): Unit {
            listener.speak(message)
        }

        private fun postToastFor(
            listener: RerouteNavigationListener,
            message: String,
            isLongToast: Boolean
        ): Unit {
            listener.showToast(message, isLongToast)
        }

        private fun broadcastNavigationStartFor(
            listener:RerouteNavigationListener,
            route: f,
            onReroute: Boolean
        ): Unit {
            listener.broadcastNavigationStart(route, onReroute)
        }
    }

    /**
     * View.post runs this on the map view's UI thread, so showToast works from whatever thread the
     * re-route callbacks arrive on.
     */
    private class ToastRunnable(
        val listener: RerouteNavigationListener,
        val message: String,
        val duration: Int
    ) :
        Runnable {
        override fun run() {
            Toast.makeText(getMapView(listener).context, message, duration)
                .show()
        }
    }

    private fun showToast(message: String, isLongToast: Boolean = true) {
        mapView.post(ToastRunnable(this, message, if (isLongToast) Toast.LENGTH_LONG else Toast.LENGTH_SHORT))
    }

    /**
     * Broadcasts the text only while useRouteVoiceCues is true, and that preference defaults to
     * true.
     */
    private fun speak(message: String) {
        val voiceCues = preferences.getBoolean("useRouteVoiceCues", true)
        if (voiceCues) {
            val intent = Intent("com.galdetix.android.speak")
            intent.putExtra("text", message)
            intent.putExtra("strategy", 1)
            AtakBroadcast.a().b(intent)
        }
    }

    private fun clearOriginalPoints() {
        qnavViewModel.removeEntry(
            ORIGINAL_DESTINATION_KEY
        )
        qnavViewModel.removeEntry(
            ORIGINAL_START_KEY
        )
    }

    /**
     * onReroute only picks the spoken text: true says "Updated route", false says "Navigation
     * started.". startRouteCalc always passes true.
     */
    private fun broadcastNavigationStart(route: f, onReroute: Boolean) {
        if(!onReroute){
            speak("Navigation started.")
        } else {
            speak("Updated route")
        }

        // The START_NAV broadcast carries only the route uid, whichever message was spoken.
        val intent = Intent("com.galdetix.android.maps.START_NAV")
        intent.putExtra("routeUID", route.uid)
        AtakBroadcast.a().a(intent)
    }

    /**
     * Returns false when there is no active network.
     */
    private fun isNetworkConnected(): Boolean {
        val connectivityManager =
            mapView.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnected
    }

    /**
     * The connectivity state is sampled once, when the task is created. All three callbacks set
     * pendingRequest to null. A calculated route of null clears the request and announces nothing.
     * An error is shown as a long toast and spoken before the request is cleared.
     */
    private fun startRouteCalc(rerouteParams: RerouteParams) {
        val reRouteTask = ReRouteTask(mapView, preferences, isNetworkConnected(), object : RerouteCallback {
            override fun onRouteCalculated(route: f?) {
                RerouteNavigationListener.getPendingRequest(this@RerouteNavigationListener).set(null)
                if (route != null) {
                    RerouteNavigationListener.broadcastNavigationStartFor(this@RerouteNavigationListener, route, true)

                }

            }

            override fun onRouteError(error: String, throwable: Throwable) {
                RerouteNavigationListener.postToastFor(this@RerouteNavigationListener, error, true)
                RerouteNavigationListener.speakFor(this@RerouteNavigationListener, error)
                RerouteNavigationListener.getPendingRequest(this@RerouteNavigationListener).set(null)
            }

            override fun onRouteCancelled() {
                RerouteNavigationListener.getPendingRequest(this@RerouteNavigationListener).set(null)
            }
        })
        reRouteTask.execute(rerouteParams)
    }
}
