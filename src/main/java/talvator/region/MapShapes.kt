package talvator.region

import com.galdetix.android.maps.be

/** Point tests on map shapes. */
object MapShapes {
    /** True when (lat, lon) lies inside the shape's ring of points (even-odd rule). */
    fun containsPoint(shape: be, lat: Double, lon: Double): Boolean {
        val pts = shape.points
        var inside = false
        var j = pts.size - 1
        for (i in pts.indices) {
            val (yi, xi) = pts[i].latitude to pts[i].longitude
            val (yj, xj) = pts[j].latitude to pts[j].longitude
            if ((yi > lat) != (yj > lat) && lon < (xj - xi) * (lat - yi) / (yj - yi) + xi) inside = !inside
            j = i
        }
        return inside
    }
}
