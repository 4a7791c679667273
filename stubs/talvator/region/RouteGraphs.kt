// Stand-in for the geometry library's buffer-building and triangle-noding helpers that the
// library-like files RouteCalculator and EdgeFlipper use, under the names those files use:
// candidate triangles of a shape, triangle edges and their index, the links (labelled edges) found,
// the path graph of their segments, and the routes grown from those segments. Weight is the served
// geometry package's topology label (JTS) under the name and member names RouteCalculator uses.
package talvator.region

import org.locationtech.jts.geom.Location
import org.locationtech.jts.geomgraph.Label

/** Settings of a route calculation. */
open class Options

/** Which side of a link is inside: a topology label read through compare, reverse and add. */
class Weight : Label {
    constructor() : super(Location.NONE, Location.NONE, Location.NONE)

    constructor(other: Label) : super(other)

    /** The location at this position (0 on, 1 left, 2 right) for this geometry. */
    fun compare(geometryIndex: Int, position: Int): Int = getLocation(geometryIndex, position)

    /** Swaps left and right. */
    fun reverse() = flip()

    /** Takes the other weight's locations where this one has none. */
    fun add(other: Weight) = merge(other)
}

/** A labelled edge through its coordinates. */
class Edge(private val coordinates: Array<Coordinate>, private val data: Any?) {
    fun getCoordinates(): Array<Coordinate> = coordinates

    fun getData(): Any? = data
}

/** A link found by a calculation: coordinates, weight and the cost it adds. */
class Link(private val coordinates: Array<Coordinate>, private val weight: Weight) {
    var cost = 0

    fun getCoordinates(): Array<Coordinate> = coordinates

    fun getWeight(): Weight = weight

    /** The same coordinates in the same order. */
    fun sameAs(other: Link): Boolean =
        coordinates.size == other.coordinates.size && coordinates.indices.all { coordinates[it].isSamePoint(other.coordinates[it]) }

    /** The same coordinates in either order. */
    fun matches(other: Link): Boolean = sameAs(other) ||
        (coordinates.size == other.coordinates.size &&
            coordinates.indices.all { coordinates[it].isSamePoint(other.coordinates[coordinates.size - 1 - it]) })
}

class EdgeStore {
    private val links = ArrayList<Link>()

    fun add(link: Link) {
        links.add(link)
    }

    /** The stored link with the same coordinates as this one, in either order. */
    fun find(link: Link): Link? = links.firstOrNull { it.matches(link) }

    fun getEdges(): List<Link> = links
}

/** Works on a collection and gives its result. */
interface Solver {
    fun run(input: Collection<*>)

    fun getResult(): Collection<*>
}

/** A solver that is given its input source first. */
interface InputSolver : Solver {
    fun withInput(input: InputWrapper)
}

interface GraphSource {
    fun setGraph(graph: Graph)
}

/** The precision model a solver's input is read with. */
class GraphInput : GraphSource {
    var graph: Graph? = null
        private set

    override fun setGraph(graph: Graph) {
        this.graph = graph
    }
}

class InputWrapper(val source: GraphSource)

/** A triangle; each side may be linked to the triangle across it. */
class Triangle(a: Coordinate, b: Coordinate, c: Coordinate) {
    private val vertices = arrayOf(a, b, c)
    private val neighbors = arrayOfNulls<Triangle>(3)

    fun getVertices(): Array<Coordinate> = vertices

    fun getNeighbor(side: Int): Triangle? = neighbors[side]

    internal fun setNeighbor(side: Int, triangle: Triangle) {
        neighbors[side] = triangle
    }

    internal fun area(): Double =
        Math.abs((vertices[1].x - vertices[0].x) * (vertices[2].y - vertices[0].y) - (vertices[2].x - vertices[0].x) * (vertices[1].y - vertices[0].y)) / 2
}

/** Links triangles side to side; done once it has made maxLinks links. */
class TriangulationContext @JvmOverloads constructor(private val maxLinks: Int = Int.MAX_VALUE) {
    private var links = 0

    fun link(a: Triangle, sideOfA: Int, b: Triangle, sideOfB: Int) {
        a.setNeighbor(sideOfA, b)
        b.setNeighbor(sideOfB, a)
        links++
    }

    fun isDone(): Boolean = links >= maxLinks
}

/** Told when two triangle sides are found to be the same edge. */
abstract class EdgeListener {
    abstract fun onEdgeFlip(edge: TriEdge, side: Int, other: TriEdge, otherSide: Int)
}

/** Side number side of a triangle, from start to end. */
class TriEdge(private val start: Coordinate, private val end: Coordinate, private val triangle: Triangle, private val side: Int) {
    var index = 0

    fun getTriangle(): Triangle = triangle

    /** Equal for the same two end points in either order. */
    fun getKey(): Any = setOf(start, end)

    fun connect(other: TriEdge, listener: EdgeListener) {
        listener.onEdgeFlip(this, side, other, other.side)
    }
}

object EdgeFactory {
    /** The sides of the triangle: vertex i to vertex i + 1, the last back to the first. */
    @JvmStatic
    fun createEdges(vertices: Array<Coordinate>, triangle: Triangle): List<TriEdge> =
        vertices.indices.map { TriEdge(vertices[it], vertices[(it + 1) % vertices.size], triangle, it) }
}

/** Several values per key. */
interface MultiIndex {
    fun put(key: Any?, value: Any?)

    fun get(key: Any?): Collection<Any?>
}

class HashMultiIndex : MultiIndex {
    private val values = HashMap<Any?, MutableList<Any?>>()

    override fun put(key: Any?, value: Any?) {
        values.getOrPut(key) { ArrayList() }.add(value)
    }

    override fun get(key: Any?): Collection<Any?> = values[key] ?: emptyList()
}

object TriangleResults {
    /** Each distinct side of the triangles, as an edge with an empty weight. */
    @JvmStatic
    fun from(triangles: Collection<*>): Collection<Edge> {
        val sides = LinkedHashMap<Any, Edge>()
        for (triangle in triangles.map { it as Triangle }) {
            for (side in EdgeFactory.createEdges(triangle.getVertices(), triangle)) {
                sides.getOrPut(side.getKey()) {
                    val ends = (side.getKey() as Set<*>).map { it as Coordinate }
                    Edge(arrayOf(ends.first(), ends.last()), Weight())
                }
            }
        }
        return sides.values
    }
}

/** A solver over triangles, with the context that links them. */
abstract class TriangleOperation @JvmOverloads constructor(
    @JvmField protected val context: TriangulationContext = TriangulationContext(),
) : InputSolver {
    protected var input: InputWrapper? = null
        private set

    override fun withInput(input: InputWrapper) {
        this.input = input
    }
}

/** Snaps triangle corners to the precision model and lets through triangles that keep an area. */
class EdgeFilter(private val graph: Graph, val options: Options?) {
    fun accepts(triangle: Triangle): Boolean {
        triangle.getVertices().forEach { graph.apply(it) }
        return triangle.area() > 0.0
    }
}

/** The triangles fanned out over each line of a shape whose area exceeds threshold and that the filter lets through. */
class CandidateFinder(private val shape: Event, private val threshold: Double, private val filter: EdgeFilter) {
    fun find(): List<Triangle> = LineExtractor.extractLines(shape).flatMap { line ->
        val c = line.getCoordinates()
        (1 until c.size - 1).map { Triangle(Coordinate(c[0]), Coordinate(c[it]), Coordinate(c[it + 1])) }
    }.filter { it.area() > threshold && filter.accepts(it) }
}

/** Where a path graph keeps its segments. */
class Storage {
    val segments = ArrayList<Segment>()
}

/** The segments of the links added to it. */
class PathGraph(private val storage: Storage) {
    fun addAll(links: Collection<Link>) {
        for (link in links) {
            val c = link.getCoordinates()
            for (i in 0 until c.size - 1) storage.segments.add(Segment(c[i], c[i + 1]))
        }
    }

    fun getSegments(): Collection<Segment> = storage.segments
}

/** A route grown from a segment: from its start to the segment's end. Longer routes order after shorter ones. */
class Route : Comparable<Route> {
    private var segment: Segment? = null

    var start: Coordinate? = null

    var cost = 0.0
        private set

    fun setSegment(segment: Segment) {
        this.segment = segment
        start = segment.start
    }

    fun getEnd(): Coordinate? = segment?.end

    /** Fixes the cost: the distance from the start to the end. */
    fun finish() {
        val end = getEnd()
        cost = if (start == null || end == null) 0.0 else start!!.distance(end)
    }

    private fun length(): Double = segment?.let { it.start.distance(it.end) } ?: 0.0

    override fun compareTo(other: Route): Int = length().compareTo(other.length())
}

/** Resolves a point against routes already done: a point on one of their ends becomes that end. */
class Resolver(private val routes: List<*>) {
    fun resolve(point: Coordinate?): Coordinate? =
        routes.mapNotNull { (it as Route).getEnd() }.firstOrNull { point != null && it.isSamePoint(point) } ?: point
}

/** Collects the end points of routes, as points, cheapest first. */
class PathCollector(private val factory: ShapeFactory) {
    private val nodes = ArrayList<Pair<Coordinate, Double>>()

    fun addNode(point: Coordinate?, cost: Double) {
        if (point != null) nodes.add(point to cost)
    }

    fun getNodes(): List<Point> = nodes.sortedBy { it.second }.map { Point(factory, it.first) }
}
