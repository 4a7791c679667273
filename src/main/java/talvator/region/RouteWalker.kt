/*
 * Walks a route's points forward, or backward from the last point when route.k() is true, yielding
 * each point item with its index. Iterators share the walker's index field, so a second iteration
 * continues where the first stopped instead of restarting.
 */
package talvator.region

import com.galdetix.android.maps.ay
import com.galdetix.android.routes.f

/**
 * A class that assists in walking a route map item in a reasonable way.
 */
internal class RouteWalker constructor(val route: f) {
    var index: Int = 0

    operator fun iterator(): Iterator<RouteEntry> {
        return object : Iterator<RouteEntry> {

            override fun next(): RouteEntry {
                val mapItem = route.getPointMapItem(index)
                val pos = index
                // k() is read on every step, so the step direction follows its current value.
                if (route.k())
                    index--
                else
                    index++
                return RouteEntry(mapItem!!, pos)
            }

            override fun hasNext(): Boolean {
                return if (route.k())
                    index >= 0
                else
                    index < route.numPoints
            }

        };
    }


    data class RouteEntry(val pointMapItem: ay, val index: Int)

    init {
        /**
         * With 5 points, a reversed walk starts at 4; with 0 points it starts at -1, so hasNext is
         * false at once.
         */
        if (route.k()) {
            index = route.numPoints - 1
        }
    }
}
