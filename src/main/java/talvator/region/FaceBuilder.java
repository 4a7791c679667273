package talvator.region;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

/**
 * builds face rings from the edges added to a graph.
 */
class FaceBuilder extends EdgeGraph {

    /** handed to each ring that is built. */
    private GeometryContext graph;

    /**
     * create an empty face builder.
     *
     * @param _graph context for the rings that are built
     */
    public FaceBuilder(final GeometryContext _graph) {
        graph = _graph;
    }

    /**
     * walk the ring starting at 'traceRing' and collect the vertices
     * that have more than one out edge labelled 'mark'.
     *
     * @param traceRing
     * @param mark
     * @return null if there are none, else the vertices found
     */
    private static List findMultiVisited(final HalfEdge traceRing, final long mark) {
        List result = null;
        HalfEdge trace = traceRing;
        do {
            Vertex face = trace.getFromVertex();
            // Counts by ring label, not by the marked flag.
            final int marked = countMarked(face, mark);
            if (marked > 1) {
                if (null == result) {
                    result = new ArrayList(1);
                }
                result.add(face);
            }
            trace = trace.getNext();
            Checks.check(trace != null,
                    "found null DE in ring");
            Checks.check(trace == traceRing || !trace.isInRing(),
                    "found DE already in ring");
        } while (trace != traceRing);
        return result;
    }

    /**
     * label the ring of every edge that is neither marked nor labelled
     * yet with a new code, counting up from 1.
     *
     * @param edges
     * @return the edges the labelled rings start from
     */
    private static List collectRingStarts(final Collection edges) {
        final List result = new ArrayList();
        long ringCode = 1L;
        for (final Iterator iter = edges.iterator(); iter.hasNext();) {
            final HalfEdge trace = (HalfEdge) iter.next();
            if (trace.isMarked()
                    || trace.getLabel() >= 0L) {
                continue;
            }
            result.add(trace);
            final List ring = FaceRing.findRingEdges(trace);
            setMarkAll(ring, ringCode++);
        }
        return result;
    }

    /**
     * count the out edges of 'face' labelled 'mark'.
     *
     * @param face
     * @param mark
     */
    private static int countMarked(final Vertex face,
                                   final long mark) {
        int result = 0;
        final List ring = face.getOutEdges().getEdges();
        for (Iterator i = ring.iterator(); i.hasNext();) {
            final HalfEdge tr = (HalfEdge) i.next();
            if (tr.getLabel() == mark) {
                result++;
            }
        }
        return result;
    }

    /**
     * count the out edges of 'face' that are not marked.
     *
     * @param face
     */
    private static int countUnmarked(final Vertex face) {
        int result = 0;
        final List ring = face.getOutEdges().getEdges();
        for (Iterator i = ring.iterator(); i.hasNext();) {
            final HalfEdge tr = (HalfEdge) i.next();
            if (tr.isMarked()) {
                continue;
            }
            result++;
        }
        return result;
    }

    /**
     * get the vertex with the given location in the graph,
     * creating it if it doesn't exist.
     *
     * @param where
     */
    private Vertex getOrAddVertex(final Coord where) {
        Vertex result = findVertex(where);
        if (null == result) {
            result = new Vertex(where);
            addVertex(result);
        }
        return result;
    }

    /**
     * label every edge in 'edges' with 'mark'.
     *
     * @param edges
     * @param mark
     */
    private static void setMarkAll(final Collection edges, final long mark) {
        for (final Iterator iter = edges.iterator(); iter.hasNext();) {
            final HalfEdge trace = (HalfEdge) iter.next();
            trace.setLabel(mark);
        }
    }

    private void visitEdge(final HalfEdge trace) {
    }

    /**
     * relink the out edges of 'face' labelled 'mark' so that they form
     * a circular ring.
     *
     * @param face
     * @param mark
     */
    private static void relinkMarked(final Vertex face, final long mark) {
        final List ring = face.getOutEdges().getEdges();
        final int size = ring.size();
        HalfEdge ringEnd = null;
        HalfEdge ringBegin = null;

        for (int i = size - 1; i >= 0; i--) {
            HalfEdge curr = (HalfEdge) ring.get(i);
            // Paired is dereferenced below without a null check, so every edge here must have a
            // pair.
            HalfEdge next = (HalfEdge) curr.getPaired();
            // mark as skipped if not the given mark
            if (curr.getLabel() != mark) {
                curr = null;
            }
            if (next.getLabel() != mark) {
                next = null;
            }
            if ((null == curr) && (null == next)) {
                continue;
            }
            if (null != next) {
                ringEnd = next;
            }
            if (null != curr) {
                if (null != ringEnd) {
                    ringEnd.setNext(curr);
                    ringEnd = null;
                }
                if (null == ringBegin) {
                    ringBegin = curr;
                }
            }
        }
        if (null != ringEnd) {
            Checks.check(null != ringBegin);
            ringEnd.setNext(ringBegin);
        }
    }

    /**
     * relink the out edges of every vertex into a circular ring.
     */
    private void relinkAllRings() {
        for (final Iterator iter = vertexIterator(); iter.hasNext();) {
            final Vertex face = (Vertex) iter.next();
            relinkRing(face);
        }
    }

    /**
     * link the paired edge of each unmarked out edge of 'face' to the
     * next unmarked out edge, wrapping around to the first one.
     *
     * @param face
     */
    private static void relinkRing(final Vertex face) {
        FaceInfo prev = null;
        HalfEdge firstOne = null;
        final List ring = face.getOutEdges().getEdges();
        for (Iterator i = ring.iterator(); i.hasNext();) {
            final HalfEdge trace = (HalfEdge) i.next();
            if (trace.isMarked()) {
                continue;
            }
            if (null == firstOne) {
                firstOne = trace;
            }
            if (null != prev) {
                final HalfEdge prevTrace = (HalfEdge) prev.getPaired();
                prevTrace.setNext(trace);
            }
            prev = trace;
        }
        if (null != prev) {
            ((HalfEdge) prev.getPaired()).setNext(firstOne);
        }
    }

    /**
     * for each ring start, relink the vertices that its ring passes
     * more than once.
     *
     * @param starts
     */
    private void relinkRings(final List starts) {
        for (final Iterator iter = starts.iterator(); iter.hasNext();) {
            final HalfEdge rayStart = (HalfEdge) iter.next();
            // locate unique code for this ring,
            // pass it on to relinkMarked
            final long ringCode = rayStart.getLabel();
            // for each face, which a ring passes *more* than once
            final List revisitedFaces = findMultiVisited(rayStart, ringCode);
            if (null == revisitedFaces) {
                // no revisitedFaces? skip to next ray start
                continue;
            }
            for (final Iterator viter = revisitedFaces.iterator(); viter.hasNext();) {
                final Vertex face = (Vertex) viter.next();
                // Only this ring's edges are relinked at the vertex; other rings through it keep
                // their links.
                relinkMarked(face, ringCode);
            }
        }
    }

    /**
     * mark all out edges of 'face' and their paired edges.
     *
     * @param face
     */
    public static void setAllVisited(final Vertex face) {
        final List ring = face.getOutEdges().getEdges();
        for (Iterator i = ring.iterator(); i.hasNext();) {
            final HalfEdge trace = (HalfEdge) i.next();
            trace.setMarked(true);
            // Paired may be null here, unlike in relinkMarked.
            final GraphElement paired = (HalfEdge) trace.getPaired();
            if (null != paired) {
                paired.setMarked(true);
            }
        }
    }

    /**
     * build the ring starting with edge 'traceToLeftFace'.
     *
     * @param traceToLeftFace
     */
    private FaceRing buildComponent(final HalfEdge traceToLeftFace) {
        final FaceRing result = new FaceRing(graph);
        result.add(traceToLeftFace);
        return result;
    }

    /**
     * @return a new list of face rings built from the graph's edges.
     */
    public List getFaces() {
        // Order matters: links first, then reset labels to -1, then label rings, then split rings
        // at revisited vertices before any ring is built.
        relinkAllRings();
        setMarkAll(halfEdges, -1L);
        final List starts = collectRingStarts(halfEdges);
        relinkRings(starts);
        final List faces = new ArrayList();
        for (final Iterator iter = halfEdges.iterator(); iter.hasNext();) {
            final HalfEdge trace = (HalfEdge) iter.next();

            // Skips edges already placed in a ring, so each ring is built once.
            if (trace.isMarked()
                    || trace.isInRing()) {
                continue;
            }
            faces.add(buildComponent(trace));
        }
        return faces;
    }

    /**
     * add a path as a pair of opposed edges between its end vertices.
     * empty paths and paths with fewer than two coordinates are skipped.
     *
     * @param shape
     */
    public void addEdge(final PathShape shape) {
        if (shape.isEmpty()) {
            // skip it
            return;
        }
        // Coordinates are normalized before the length check, so a path can shrink below two
        // points and be skipped.
        final Coord[] coords = MeshUtils.normalize(
                shape.getCoords());
        if (coords.length < 2) {
            return;
        }
        final Coord startPoint = coords[0];
        final Coord endPoint = coords[coords.length - 1];
        // Ends at the same location share one vertex, which is how separate paths join.
        final Vertex startPt = getOrAddVertex(startPoint);
        final Vertex endPt = getOrAddVertex(endPoint);
        // Each side uses the coordinate next to its own end. For p0, p1, p2: out runs from p0
        // toward p1, back from p2 toward p1.
        final HalfEdge out = new HalfEdge(startPt, endPt, coords[1], true);
        final HalfEdge back = new HalfEdge(endPt, startPt,
                coords[coords.length - 2], false);
        final GraphEdge data = new SourceEdgeData(shape);
        data.setHalfEdges(out, back);
        insertEdge(data);
    }

    public void reset() {
    }

    /**
     * collect the shapes of the edges whose two sides carry the same ring
     * label, marking both sides.
     */
    public List getFaceEdges() {
        relinkAllRings();
        collectRingStarts(halfEdges);
        final List result = new ArrayList();
        for (final Iterator iter = halfEdges.iterator(); iter.hasNext();) {
            final HalfEdge trace = (HalfEdge) iter.next();
            if (trace.isMarked()) {
                continue;
            }
            final HalfEdge other = (HalfEdge) trace.getPaired();
            if (trace.getLabel() != other.getLabel()) {
                continue;
            }
            trace.setMarked(true);
            other.setMarked(true);
            result.add(((SourceEdgeData) trace.getEdge()).getShape());
        }
        return result;
    }

    /**
     * starting at the vertices from findVertices(1), mark their edges and
     * collect their shapes, going on to each neighbour that is left with
     * exactly one unmarked edge.
     */
    public Collection getConnectedEdges() {
        final List todos = findVertices(1);
        // A set, so a shape reached from both ends is stored once.
        final Set workedEdges = new HashSet();
        final Stack stack = new Stack();
        for (final Iterator iter = todos.iterator(); iter.hasNext();) {
            stack.push(iter.next());
        }
        while (!stack.isEmpty()) {
            final Vertex todo = (Vertex) stack.pop();
            setAllVisited(todo);
            final List ring = todo.getOutEdges().getEdges();
            for (Iterator i = ring.iterator(); i.hasNext();) {
                final HalfEdge trace = (HalfEdge) i.next();
                trace.setMarked(true);
                final GraphElement paired = (HalfEdge) trace.getPaired();
                if (null != paired) {
                    paired.setMarked(true);
                }
                final SourceEdgeData edgeData = (SourceEdgeData) trace.getEdge();
                final Object data = edgeData.getShape();
                workedEdges.add(data);
                final Vertex otherFace = trace.getToVertex();
                final int unseenCount0 = countUnmarked(otherFace);
                // A neighbour is pushed only when exactly one unmarked out edge is left on it.
                if (1 == unseenCount0) {
                    stack.push(otherFace);
                }
            }
        }
        return workedEdges;
    }
}
