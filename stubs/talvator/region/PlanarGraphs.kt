// Stand-in for the geometry library's planar-graph and topology-label helpers that the
// library-like files FaceBuilder, ItemCollector and EdgeEndBundle use (EdgeEnd itself is in
// EdgeEnd.java), under the names those files use. Labels, boundary rules and the intersection
// matrix are the served geometry package's own (JTS), which EdgeEndBundle imports.
package talvator.region

import org.locationtech.jts.algorithm.BoundaryNodeRule
import org.locationtech.jts.geom.IntersectionMatrix
import org.locationtech.jts.geomgraph.GeometryGraph
import org.locationtech.jts.geomgraph.Label

/** A graph part that can be marked as visited. */
abstract class GraphElement {
    var isMarked = false
}

interface FaceInfo {
    fun getPaired(): FaceInfo?
}

/** One direction of a graph edge: from one vertex towards another, leaving along directionPoint. */
class HalfEdge(
    private val from: Vertex,
    private val to: Vertex,
    directionPoint: Coord,
    val edgeDirection: Boolean,
) : GraphElement(), FaceInfo {
    internal val angle = angleOf(from.coordinate, directionPoint)
    private var paired: HalfEdge? = null
    private var edge: GraphEdge? = null
    private var next: HalfEdge? = null
    internal var ring: FaceRing? = null

    /** The ring code of this half edge; -1 while it has none. */
    var label = -1L

    fun getFromVertex(): Vertex = from

    fun getToVertex(): Vertex = to

    fun getNext(): HalfEdge? = next

    fun setNext(next: HalfEdge?) {
        this.next = next
    }

    fun isInRing(): Boolean = ring != null

    /** The other direction of the same edge. */
    override fun getPaired(): HalfEdge? = paired

    fun getEdge(): GraphEdge? = edge

    internal fun join(paired: HalfEdge, edge: GraphEdge) {
        this.paired = paired
        this.edge = edge
    }
}

/** An edge of a planar graph, as its two half edges. */
abstract class GraphEdge : GraphElement() {
    internal var halfEdges: List<HalfEdge> = emptyList()
        private set

    fun setHalfEdges(forward: HalfEdge, backward: HalfEdge) {
        forward.join(backward, this)
        backward.join(forward, this)
        halfEdges = listOf(forward, backward)
    }
}

/** A graph edge made from a path shape. */
class SourceEdgeData(private val shape: PathShape) : GraphEdge() {
    fun getShape(): PathShape = shape
}

/** The half edges leaving a vertex, in counter-clockwise order of their direction. */
class EdgeStar {
    private val outEdges = ArrayList<HalfEdge>()

    internal fun add(edge: HalfEdge) {
        outEdges.add(edge)
    }

    fun getEdges(): List<HalfEdge> = outEdges.sortedBy { it.angle }
}

class Vertex(val coordinate: Coord) {
    private val outEdges = EdgeStar()

    fun getOutEdges(): EdgeStar = outEdges
}

/** A planar graph of vertices at distinct locations and the half edges between them. */
abstract class EdgeGraph {
    @JvmField
    protected val halfEdges: MutableList<HalfEdge> = ArrayList()

    private val vertices = LinkedHashMap<Coordinate, Vertex>()

    protected fun findVertex(at: Coord): Vertex? = vertices[at]

    protected fun addVertex(vertex: Vertex) {
        vertices[vertex.coordinate] = vertex
    }

    protected fun vertexIterator(): Iterator<Vertex> = vertices.values.iterator()

    /** Adds both half edges of the edge, each to the vertex it leaves. */
    protected fun insertEdge(edge: GraphEdge) {
        for (half in edge.halfEdges) {
            halfEdges.add(half)
            half.getFromVertex().getOutEdges().add(half)
        }
    }

    /** The vertices with exactly this many half edges leaving them. */
    protected fun findVertices(degree: Int): List<Vertex> = vertices.values.filter { it.getOutEdges().getEdges().size == degree }
}

/** What face rings are built for. */
interface GeometryContext

/** A ring of half edges bounding a face. */
class FaceRing(val context: GeometryContext?) {
    private val ringEdges = ArrayList<HalfEdge>()

    val edges: List<HalfEdge> get() = ringEdges

    /** Adds the ring that starts at this half edge: it and each next one until the ring closes. */
    fun add(start: HalfEdge) {
        for (edge in findRingEdges(start)) {
            ringEdges.add(edge)
            edge.ring = this
        }
    }

    companion object {
        /** The half edges from start, following next, until start comes round again (or the links end). */
        @JvmStatic
        fun findRingEdges(start: HalfEdge): List<HalfEdge> {
            val ring = ArrayList<HalfEdge>()
            val seen = HashSet<HalfEdge>()
            var edge: HalfEdge? = start
            while (edge != null && seen.add(edge)) {
                ring.add(edge)
                edge = edge.getNext()
            }
            return ring
        }
    }
}

object MeshUtils {
    /** The coordinates without points that repeat the one before. */
    @JvmStatic
    fun normalize(coords: Array<Coord>): Array<Coord> =
        coords.filterIndexed { i, c -> i == 0 || !c.isSamePoint(coords[i - 1]) }.toTypedArray()

    /** Reverses the array in place. */
    @JvmStatic
    fun reverse(coords: Array<Coordinate>) {
        coords.reverse()
    }
}

/** A directed part of a merged line: its geometry and whether it runs along it. */
class Face(private val geometry: FaceGeometry, private val elevation: Boolean) {
    fun hasElevation(): Boolean = elevation

    fun getGeometry(): FaceGeometry = geometry
}

class FaceGeometry(private val square: Square2) {
    fun getSquare(): Square2 = square
}

/** Joins runs of coordinates into one line. */
class TriangleBuilder {
    private val points = ArrayList<Coordinate>()

    /** Appends the run, backwards unless forward; a point equal to the last one is left out unless allowRepeated. */
    fun add(order: WindingOrder, allowRepeated: Boolean, forward: Boolean) {
        val run = if (forward) order.coordinates.asList() else order.coordinates.reversed()
        for (point in run) {
            if (allowRepeated || points.isEmpty() || !points.last().isSamePoint(point)) points.add(Coordinate(point))
        }
    }

    fun toCoordinateArray(): Array<Coordinate> = points.toTypedArray()
}

object LocationUtil {
    /** The location of a node met boundaryCount times, by the rule (the mod-2 rule when none is given). */
    @JvmStatic
    fun resolveLocation(rule: BoundaryNodeRule?, boundaryCount: Int): Int =
        GeometryGraph.determineBoundary(rule ?: BoundaryNodeRule.MOD2_BOUNDARY_RULE, boundaryCount)
}

object GraphLabelUtil {
    /** Raises the matrix entries the label's locations meet to the edge's dimension. */
    @JvmStatic
    fun applyLabel(label: Label, matrix: IntersectionMatrix) {
        org.locationtech.jts.geomgraph.Edge.updateIM(label, matrix)
    }
}
