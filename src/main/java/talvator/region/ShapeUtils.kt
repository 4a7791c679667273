/*
 * Converts between map drawing items, GeoPoint arrays and GraphHopper shapes, builds a hidden,
 * non-removable polygon drawing for a named region, and tests points against a region's bounds.
 * Region.toDrawingShape closes its point ring and hands it to createPolygonShape. toShape goes the
 * other way, choosing a GraphHopper shape by the drawing item's runtime type and closing polygon
 * rings through toPolygon. The functions keep no shared state.
 */
package talvator.region

import android.graphics.Color
import com.galdetix.android.drawing.mapItems.DrawingCircle
import com.galdetix.android.maps.MapView
import com.galdetix.android.maps.az
import com.galdetix.android.maps.g7
import com.galdetix.android.maps.be
import com.galdetix.coremap.maps.coords.GeoPoint
import com.graphhopper.util.shapes.BBox
import com.graphhopper.util.shapes.Circle
import com.graphhopper.util.shapes.GHPoint
import com.graphhopper.util.shapes.Polygon
import com.graphhopper.util.shapes.Shape
import java.util.UUID

/**
 * If the first and last points differ, the first point is appended to close the ring, so [A,B,C]
 * becomes [A,B,C,A]. An empty array throws NoSuchElementException from first().
 */
private fun toPolygon(points: Array<GeoPoint>): Polygon {
    val inPoints = if (points.first() != points.last()) {
        points + points.first()
    } else {
        points
    }
    // Polygon takes parallel latitude and longitude arrays, so the ring is split into two arrays
    // of the same length.
    val lats = inPoints.map { it.latitude }.toDoubleArray()
    val lons = inPoints.map { it.longitude }.toDoubleArray()
    return Polygon(lats, lons)
}

/**
 * Each call draws a fresh random UUID, so two shapes with the same name still get distinct ids. A
 * transparent fill with zero alpha leaves only the outline visible, and the "region" meta string
 * records the name.
 */
fun createPolygonShape(name: String, pts: Array<GeoPoint>, mapView: MapView): be {
    val uid = UUID.randomUUID().toString()
    return NonEditableDrawingItem(mapView, uid).apply {
        isClosed = true
        fillColor = Color.TRANSPARENT
        fillAlpha = 0
        title = name
        points = pts
        setMetaBoolean("removable", false)
        setMetaBoolean("archive", false)
        setMetaString("region", name)
        setMetaBoolean("nevercot", true)
        marker.setVisible(false)
        marker.setClickable(false)
        marker.setMetaBoolean("archive", false)
    }
}

/**
 * Returns the plain mean of the vertices, not the area centroid. For example, (0,0), (0,2) and
 * (2,0) give (0.667, 0.667). A closed ring repeats its first point, so that point is counted
 * twice, and an empty array divides 0.0 by 0, giving NaN.
 */
fun centroid(polygon: Array<GeoPoint>): GeoPoint {
    val pathPoints = polygon.map { Pair(it.latitude, it.longitude) }
    val centroid = pathPoints.foldRight(Pair(0.0, 0.0)) { pt, accumulator ->
        Pair(pt.first + accumulator.first, pt.second + accumulator.second)
    }
    return GeoPoint(centroid.first / polygon.size, centroid.second / polygon.size)
}

/**
 * Returns null for any unmatched type, and for the isClosed branch when the item is open, so
 * callers must handle null. The circle's radius is passed through unchanged.
 */
fun toShape(shape: be): Shape? {
    return when (shape) {
        is com.galdetix.android.drawing.mapItems.b -> toPolygon(shape.points)
        is DrawingCircle -> Circle(
            shape.centerPoint.latitude,
            shape.centerPoint.longitude,
            shape.radius
        )

        is com.galdetix.android.drawing.mapItems.c -> if (shape.isClosed) toPolygon(shape.points) else null
        is com.galdetix.android.drawing.mapItems.a -> toPolygon(shape.points)
        else -> null
    }
}

private fun maxX(p: az): Double = p.M().map { it.a }.maxOrNull()!!
private fun maxY(p: az): Double = p.M().map { it.b }.maxOrNull()!!
private fun minX(p: az): Double = p.M().map { it.a }.minOrNull()!!
private fun minY(p: az): Double = p.M().map { it.b }.minOrNull()!!

/**
 * True if any one bound contains the point. An empty bounds list gives false.
 */
fun regionContains(region: Boundary, pt: GeoPoint): Boolean {
    return region.bounds.any {
        MapShapes.containsPoint(it, pt.latitude, pt.longitude)
    }
}

/**
 * The two points may fall in different bounds. For example, pt1 inside bound 0 and pt2 inside
 * bound 2 still returns true. The loop stops as soon as both have been found.
 */
fun regionContainsBoth(region: Boundary, pt1: GeoPoint, pt2: GeoPoint): Boolean {
    var containsPt1 = false
    var containsPt2 = false

    for (bound in region.bounds) {
        if (MapShapes.containsPoint(bound, pt1.latitude, pt1.longitude)) {
            containsPt1 = true
        }
        if (MapShapes.containsPoint(bound, pt2.latitude, pt2.longitude)) {
            containsPt2 = true
        }
        if (containsPt1 && containsPt2) {
            break
        }
    }

    return (containsPt1 && containsPt2)
}

private fun toCoordinate(point: GeoPoint): g7 {
    return g7(point.longitude, point.latitude)
}

/** The box's four corners. */
fun BBox.toGeoPoints(): Array<GeoPoint> =
    arrayOf(GeoPoint(minLat, minLon), GeoPoint(minLat, maxLon), GeoPoint(maxLat, maxLon), GeoPoint(maxLat, minLon))

fun GeoPoint.toGHPoint(): GHPoint {
    return GHPoint(latitude, longitude)
}

/**
 * Closes the ring the same way toPolygon does, then converts each point with toGeoPoint. The shape
 * name defaults to the region's own name.
 */
fun Region.toDrawingShape(mapView: MapView, shapeName: String = name): be {
    val pathArray =
        if (points.first() != points.last()) {
            points + listOf(points.first())
        } else {
            points
        }.map { it.toGeoPoint() }.toTypedArray()

    return createPolygonShape(
        shapeName,
        pathArray,
        mapView
    )
}
