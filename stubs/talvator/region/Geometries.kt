// Stand-in for the geometry library that the library-like geometry files of talvator.region
// (DistanceOp, GeometryBuilder, PathBuilder, CellCollector, CellGeometry, OffsetCurveBuilder,
// ItemCollector, AbstractShapeBuilder, TriangulationVertex, RouteSegment, RouteCalculator, ...)
// were taken from: its coordinates, envelopes, shapes and shape factory, under the names those
// files use. Where the served geometry package (JTS, already brought by GraphHopper) has the plain
// behaviour, these types build on it. The files name one geometry type under several names (Event,
// Geometry, Shape, LineShape, PolygonShape, PathShape, Square2); here they form one class tree, so a
// shape can be passed and cast as those files do.
package talvator.region

import org.locationtech.jts.geom.Coordinate as JtsCoordinate
import org.locationtech.jts.geom.Envelope as JtsEnvelope

/** A point in the plane, with an optional z (NaN when not given). */
open class Coordinate : JtsCoordinate {
    constructor() : super()

    constructor(x: Double, y: Double) : super(x, y)

    constructor(x: Double, y: Double, z: Double) : super(x, y, z)

    constructor(other: JtsCoordinate) : super(other)

    /** Same x and y; z is ignored. */
    fun isSamePoint(other: JtsCoordinate): Boolean = equals2D(other)

    fun isSame(other: JtsCoordinate): Boolean = equals2D(other)
}

/** A vertex location of a planar graph. */
open class Coord : Coordinate {
    constructor(x: Double, y: Double) : super(x, y)

    constructor(x: Double, y: Double, z: Double) : super(x, y, z)
}

/** A point in space; its fields are changed in place by the code that sums over points. */
open class Point3D : Coordinate {
    constructor(x: Double, y: Double) : super(x, y)

    constructor(x: Double, y: Double, z: Double) : super(x, y, z)
}

/** An axis-parallel rectangle: x from x1 to x2, y from y1 to y2 (in either order). */
open class Envelope : JtsEnvelope {
    constructor() : super()

    constructor(x1: Double, x2: Double, y1: Double, y2: Double) : super(x1, x2, y1, y2)

    /** The middle of the rectangle, which the geometry builder takes as its corner point. */
    fun getCornerCoordinate(): Coordinate = Coordinate((minX + maxX) / 2, (minY + maxY) / 2)
}

/** The rectangle a shape is built in, given as min x, max x, min y, max y. */
class Bounds(minX: Double, maxX: Double, minY: Double, maxY: Double) : Envelope(minX, maxX, minY, maxY) {
    fun getCenter(): Coordinate = getCornerCoordinate()
}

/** Receives each shape that a shape is made of. */
fun interface ShapeListener {
    fun handle(shape: Shape)
}

/** The root of the shapes: made by a factory, over live coordinates. */
abstract class Shape(private val factory: ShapeFactory) {
    fun getFactory(): ShapeFactory = factory

    abstract fun getCoordinates(): Array<Coordinate>

    /** Hands this shape, then each shape it is made of, to the listener. */
    open fun apply(listener: ShapeListener) {
        listener.handle(this)
    }
}

abstract class Event(factory: ShapeFactory) : Shape(factory) {
    /** 0 for points, 1 for lines, 2 for areas, -1 for an empty collection. */
    abstract fun getDimension(): Int

    open fun isEmpty(): Boolean = getCoordinates().isEmpty()

    fun getEnvelope(): Envelope = Envelope().also { env -> getCoordinates().forEach { env.expandToInclude(it) } }

    /** The precision model of the factory that made this shape. */
    fun getGraph(): Graph = getFactory().getPrecision()

    fun getShapeFactory(): ShapeFactory = getFactory()

    /** Moves every coordinate of this shape in place. */
    fun transform(transform: AffineTransforms) {
        getCoordinates().forEach { transform.apply(it) }
    }
}

abstract class Geometry(factory: ShapeFactory) : Event(factory)

/** A line through its coordinates. */
open class LineShape(factory: ShapeFactory, private val points: Array<Coordinate>) : Geometry(factory) {
    override fun getCoordinates(): Array<Coordinate> = points

    override fun getDimension(): Int = 1

    fun getPoints(): Array<Point3D> = getCoordinates().map { Point3D(it.x, it.y, it.z) }.toTypedArray()

    fun getPointSequence(): PointSequence = PointSequence(getCoordinates())
}

/** A closed line. */
class LinearRing(factory: ShapeFactory, points: Array<Coordinate>) : LineShape(factory, points)

/** A line whose coordinates are read as the order they wind in. */
class Square2(factory: ShapeFactory, points: Array<Coordinate>) : LineShape(factory, points) {
    fun getWindingOrder(): WindingOrder = WindingOrder(getCoordinates())
}

/** An area: an outer ring less its inner rings. */
class PolygonShape @JvmOverloads constructor(
    factory: ShapeFactory,
    private val outer: LinearRing,
    private val inner: List<LinearRing> = emptyList(),
) : Geometry(factory) {
    fun getOuterRing(): LineShape = outer

    fun getInnerRingCount(): Int = inner.size

    fun getInnerRing(index: Int): LineShape = inner[index]

    override fun getCoordinates(): Array<Coordinate> = (outer.getCoordinates().asList() + inner.flatMap { it.getCoordinates().asList() }).toTypedArray()

    override fun getDimension(): Int = 2

    override fun isEmpty(): Boolean = outer.isEmpty()

    override fun apply(listener: ShapeListener) {
        listener.handle(this)
        outer.apply(listener)
        inner.forEach { it.apply(listener) }
    }
}

class Point(factory: ShapeFactory, private val coordinate: Coordinate?) : Geometry(factory) {
    fun getCoordinate(): Coordinate? = coordinate

    override fun getCoordinates(): Array<Coordinate> = listOfNotNull(coordinate).toTypedArray()

    override fun getDimension(): Int = 0
}

/** Shapes held together as one. */
class ShapeCollection(factory: ShapeFactory, private val members: List<Shape>) : Geometry(factory) {
    override fun getCoordinates(): Array<Coordinate> = members.flatMap { it.getCoordinates().asList() }.toTypedArray()

    override fun getDimension(): Int = members.filterIsInstance<Event>().maxOfOrNull { it.getDimension() } ?: -1

    override fun apply(listener: ShapeListener) {
        listener.handle(this)
        members.forEach { it.apply(listener) }
    }
}

/** A line through planar-graph vertex locations. */
class PathShape(factory: ShapeFactory, private val coords: Array<Coord>) : Geometry(factory) {
    fun getCoords(): Array<Coord> = coords

    override fun getCoordinates(): Array<Coordinate> = arrayOf(*coords)

    override fun getDimension(): Int = 1
}

/** The coordinates of a ring, in the order they wind. */
class WindingOrder(val coordinates: Array<Coordinate>)

/** Collects the points a builder creates. */
class PointCollector {
    private val collected = ArrayList<Coordinate>()

    val points: List<Coordinate> get() = collected

    fun add(point: Coordinate) {
        collected.add(point)
    }
}

/** Makes shapes that share its precision model and point collector. */
open class ShapeFactory @JvmOverloads constructor(private val precision: Graph = Graph()) {
    private val pointCollector = PointCollector()

    fun getPrecision(): Graph = precision

    fun getPointCollector(): PointCollector = pointCollector

    fun createLineString(points: Array<Coordinate>): LineShape = LineShape(this, points)

    fun createShape(points: Array<Coordinate>): LineShape = createLineString(points)

    fun toShape(points: Array<Coordinate>): LineShape = createLineString(points)

    fun createLinearRing(points: Array<Coordinate>): LinearRing = LinearRing(this, points)

    fun createPolygon(outer: LinearRing): Event = PolygonShape(this, outer)

    /** One shape made of the given shapes. */
    fun create(shapes: List<*>): Event = ShapeCollection(this, shapes.map { it as Shape })

    fun createEmpty(): Event = ShapeCollection(this, emptyList())
}

/** An affine map of the plane: x' = m00 x + m01 y + m02, y' = m10 x + m11 y + m12. */
class AffineTransforms(
    private val m00: Double, private val m01: Double, private val m02: Double,
    private val m10: Double, private val m11: Double, private val m12: Double,
) {
    fun apply(point: JtsCoordinate) {
        val x = point.x
        val y = point.y
        point.x = m00 * x + m01 * y + m02
        point.y = m10 * x + m11 * y + m12
    }

    companion object {
        /** Rotation by theta radians (counter-clockwise) about (x, y). */
        @JvmStatic
        fun rotate(theta: Double, x: Double, y: Double): AffineTransforms {
            val cos = Math.cos(theta)
            val sin = Math.sin(theta)
            return AffineTransforms(cos, -sin, x - x * cos + y * sin, sin, cos, y - x * sin - y * cos)
        }
    }
}

/**
 * The precision model of shapes (a shape's getGraph(), a factory's getPrecision()): apply rounds a
 * coordinate to its grid, scale 0 meaning full precision.
 */
class Graph @JvmOverloads constructor(private val scale: Double = 0.0) {
    fun apply(point: JtsCoordinate) {
        if (scale > 0.0) {
            point.x = Math.round(point.x * scale) / scale
            point.y = Math.round(point.y * scale) / scale
        }
    }
}
