// Stand-in for the geometry library's algorithms and small helper types that the library-like
// geometry files of talvator.region call (segments and their distances, point location in rings,
// plane projection, component extraction, segment point order for RouteSegment), under the names
// those files use.
package talvator.region

import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.sqrt

/** Locations a point can have against an area, as the geometry files test them. */
private const val INTERIOR = 0
private const val BOUNDARY = 1
private const val EXTERIOR = 2

/** A straight segment from start to end. */
open class Segment(@JvmField var start: Coordinate, @JvmField var end: Coordinate) {
    fun getStart(): TriangulationVertex = TriangulationVertex(start)

    fun getEnd(): TriangulationVertex = TriangulationVertex(end)

    /** A segment whose ends coincide. */
    fun isEmpty(): Boolean = start.isSamePoint(end)

    /** The point of this segment nearest to p. */
    fun project(p: Coordinate): Coordinate {
        val dx = end.x - start.x
        val dy = end.y - start.y
        val lengthSquared = dx * dx + dy * dy
        if (lengthSquared == 0.0) return Coordinate(start)
        val r = (((p.x - start.x) * dx + (p.y - start.y) * dy) / lengthSquared).coerceIn(0.0, 1.0)
        return Coordinate(start.x + r * dx, start.y + r * dy)
    }

    /** The nearest points of this segment and the other, in that order. */
    fun closestPoints(other: Segment): Array<Coordinate> {
        intersection(other)?.let { return arrayOf(it, Coordinate(it)) }
        val candidates = listOf(
            Coordinate(start) to other.project(start),
            Coordinate(end) to other.project(end),
            project(other.start) to Coordinate(other.start),
            project(other.end) to Coordinate(other.end),
        )
        val nearest = candidates.minBy { (a, b) -> a.distance(b) }
        return arrayOf(nearest.first, nearest.second)
    }

    private fun intersection(other: Segment): Coordinate? {
        val rx = end.x - start.x
        val ry = end.y - start.y
        val sx = other.end.x - other.start.x
        val sy = other.end.y - other.start.y
        val denominator = rx * sy - ry * sx
        if (denominator == 0.0) return null
        val qx = other.start.x - start.x
        val qy = other.start.y - start.y
        val t = (qx * sy - qy * sx) / denominator
        val u = (qx * ry - qy * rx) / denominator
        return if (t in 0.0..1.0 && u in 0.0..1.0) Coordinate(start.x + t * rx, start.y + t * ry) else null
    }

    override fun toString(): String = "LINESTRING(${start.x} ${start.y}, ${end.x} ${end.y})"
}

/** A segment of a line shape, with the line and the segment's index in it. */
class EdgeSegment : Segment {
    val parent: LineShape?
    val index: Int

    constructor(start: Coordinate, end: Coordinate, parent: LineShape?, index: Int) : super(start, end) {
        this.parent = parent
        this.index = index
    }

    constructor(other: EdgeSegment) : super(Coordinate(other.start), Coordinate(other.end)) {
        parent = other.parent
        index = other.index
    }
}

object SegmentDistance {
    @JvmStatic
    fun segmentToSegmentDistance(a: Coordinate, b: Coordinate, c: Coordinate, d: Coordinate): Double =
        Segment(a, b).closestPoints(Segment(c, d)).let { it[0].distance(it[1]) }

    @JvmStatic
    fun pointToSegmentDistance(p: Coordinate, a: Coordinate, b: Coordinate): Double = p.distance(Segment(a, b).project(p))
}

/** Where a point lies against a ring: 0 inside, 1 on it, 2 outside. */
object PointLocator {
    @JvmStatic
    fun locate(p: Coordinate, ring: PointSequence): Int {
        var inside = false
        val n = ring.size()
        for (i in 0 until n) {
            val j = (i + 1) % n
            val x1 = ring.getOrdinate(i, 0)
            val y1 = ring.getOrdinate(i, 1)
            val x2 = ring.getOrdinate(j, 0)
            val y2 = ring.getOrdinate(j, 1)
            val a = Coordinate(x1, y1)
            val b = Coordinate(x2, y2)
            if (Segment(a, b).project(p).isSamePoint(p)) return BOUNDARY
            if ((y1 > p.y) != (y2 > p.y) && p.x < x1 + (p.y - y1) * (x2 - x1) / (y2 - y1)) inside = !inside
        }
        return if (inside) INTERIOR else EXTERIOR
    }
}

/** Where a point lies against an area: 0 inside, 1 on its boundary, 2 outside (and for any shape that is not an area). */
class OrientationIndex {
    fun orientationIndex(p: Coordinate, geometry: Geometry): Int {
        if (geometry !is PolygonShape) return EXTERIOR
        val outer = PointLocator.locate(p, geometry.getOuterRing().getPointSequence())
        if (outer != INTERIOR) return outer
        for (i in 0 until geometry.getInnerRingCount()) {
            when (PointLocator.locate(p, geometry.getInnerRing(i).getPointSequence())) {
                INTERIOR -> return EXTERIOR
                BOUNDARY -> return BOUNDARY
            }
        }
        return INTERIOR
    }
}

/** The points of a line, read by index and ordinate (0 x, 1 y, 2 z). */
class PointSequence(private val points: Array<out Coordinate>) {
    fun size(): Int = points.size

    fun getPoint(index: Int, target: Coordinate) {
        target.x = points[index].x
        target.y = points[index].y
        target.z = points[index].z
    }

    fun getOrdinate(index: Int, ordinate: Int): Double = when (ordinate) {
        0 -> points[index].x
        1 -> points[index].y
        else -> points[index].z
    }
}

/** Drops one ordinate of each point of a sequence. */
object PlaneProjection {
    @JvmStatic
    fun toXY(sequence: PointSequence): PointSequence = project(sequence, 0, 1)

    @JvmStatic
    fun toXZ(sequence: PointSequence): PointSequence = project(sequence, 0, 2)

    @JvmStatic
    fun toYZ(sequence: PointSequence): PointSequence = project(sequence, 1, 2)

    private fun project(sequence: PointSequence, first: Int, second: Int) = PointSequence(
        Array(sequence.size()) { Point3D(sequence.getOrdinate(it, first), sequence.getOrdinate(it, second)) }
    )
}

class Vector3(val x: Double, val y: Double, val z: Double) {
    fun normalize(): Vector3 {
        val length = sqrt(x * x + y * y + z * z)
        return Vector3(x / length, y / length, z / length)
    }

    companion object {
        @JvmStatic
        fun of(point: Coordinate): Vector3 = Vector3(point.x, point.y, point.z)
    }
}

/** A plane by its normal and a point on it. */
class PlaneInfo(val normal: Vector3, val centroid: Point3D) {
    /** The coordinate plane the plane faces most: 1 for XY, 3 for XZ, 2 for YZ. */
    fun getProjectionAxis(): Int {
        val ax = abs(normal.x)
        val ay = abs(normal.y)
        val az = abs(normal.z)
        return if (az >= ax && az >= ay) 1 else if (ay >= ax) 3 else 2
    }
}

/** A point of a shape: the component it lies on, the segment index in it (-1 inside an area), and the point. */
class GeometryLocation(val component: Shape, val segmentIndex: Int, private val coordinate: Coordinate) {
    constructor(component: Shape, coordinate: Coordinate) : this(component, -1, coordinate)

    fun getCoordinate(): Coordinate = coordinate
}

/** The lines a shape is made of (an area's rings among them). */
object LineExtractor {
    @JvmStatic
    fun extractLines(shape: Shape): List<LineShape> = ArrayList<LineShape>().also { lines ->
        shape.apply(ShapeListener { if (it is LineShape) lines.add(it) })
    }
}

object PointExtractor {
    @JvmStatic
    fun extractPoints(shape: Shape): List<Point> = ArrayList<Point>().also { points ->
        shape.apply(ShapeListener { if (it is Point) points.add(it) })
    }
}

/** One location on each point, line and area a shape is made of. */
object LocationCollector {
    @JvmStatic
    fun collectLocations(shape: Shape): List<GeometryLocation> = ArrayList<GeometryLocation>().also { locations ->
        shape.apply(ShapeListener {
            if ((it is Point || it is LineShape || it is PolygonShape) && it.getCoordinates().isNotEmpty()) {
                locations.add(GeometryLocation(it, 0, it.getCoordinates()[0]))
            }
        })
    }
}

object TriangleMath {
    /** Whether p lies inside triangle a, b, c or on its edges. */
    @JvmStatic
    fun isInTriangle(a: Coordinate, b: Coordinate, c: Coordinate, p: Coordinate): Boolean {
        val d1 = cross(a, b, p)
        val d2 = cross(b, c, p)
        val d3 = cross(c, a, p)
        val hasNegative = d1 < 0 || d2 < 0 || d3 < 0
        val hasPositive = d1 > 0 || d2 > 0 || d3 > 0
        return !(hasNegative && hasPositive)
    }

    private fun cross(a: Coordinate, b: Coordinate, p: Coordinate) = (b.x - a.x) * (p.y - a.y) - (b.y - a.y) * (p.x - a.x)
}

/** Orders two points of a segment along the segment's direction, given as an octant 0..7. */
object SegmentComparator {
    @JvmStatic
    fun compare(octant: Int, p0: Coordinate, p1: Coordinate): Int {
        if (p0.isSamePoint(p1)) return 0
        val xSign = p0.x.compareTo(p1.x).coerceIn(-1, 1)
        val ySign = p0.y.compareTo(p1.y).coerceIn(-1, 1)
        return when (octant) {
            0 -> order(xSign, ySign)
            1 -> order(ySign, xSign)
            2 -> order(ySign, -xSign)
            3 -> order(-xSign, ySign)
            4 -> order(-xSign, -ySign)
            5 -> order(-ySign, -xSign)
            6 -> order(-ySign, xSign)
            7 -> order(xSign, -ySign)
            else -> throw IllegalArgumentException("Invalid octant $octant")
        }
    }

    private fun order(first: Int, second: Int) = if (first != 0) first else second
}

/** A path of coordinates read by index. */
fun interface RoutePath {
    fun getCoordinate(index: Int): Coordinate
}

/** Something with bounds. */
fun interface BoundedItem {
    fun getBounds(): Any?
}

/** The angle of the direction from a to b, in radians. */
internal fun angleOf(a: Coordinate, b: Coordinate): Double = atan2(b.y - a.y, b.x - a.x)
