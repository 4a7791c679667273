package talvator.region

import com.galdetix.android.routes.f

/** Told how a [ReRouteTask] ended. */
interface RerouteCallback {
    fun onRouteCalculated(route: f?)

    fun onRouteError(error: String, throwable: Throwable)

    fun onRouteCancelled()
}
