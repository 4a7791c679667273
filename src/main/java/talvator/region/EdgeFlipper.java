/*
 * Pairs up matching edges across a set of triangles and connects each pair, so the context can
 * link the triangles on both sides. run first turns each input triangle into indexed edges grouped
 * by key. It then walks the edges in insertion order and connects each edge to same-key edges with
 * a higher index. The context can stop the walk early through isDone, and its link method receives
 * each connection through FlipListener.
 */
package talvator.region;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class EdgeFlipper extends TriangleOperation {
    private Collection input;
    private List edges = new ArrayList();
    private MultiIndex edgeIndex = new HashMultiIndex();
    private int nextIndex = 0;
    private int flipCount = 0;

    public static class FlipListener extends EdgeListener {
        private TriangulationContext context;

        public FlipListener(TriangulationContext context) {
            this.context = context;
        }

        @Override
        public void onEdgeFlip(TriEdge edge, int side, TriEdge other, int otherSide) {
            this.context.link((Triangle) edge.getTriangle(), side, (Triangle) other.getTriangle(), otherSide);
        }
    }

    public EdgeFlipper() {
    }

    private void addTriangle(Triangle triangle) {
        // Indices keep counting across triangles, so each edge gets a number that is unique within
        // this flipper; the flip loop relies on that order.
        for (TriEdge edge : (List<TriEdge>) EdgeFactory.createEdges(triangle.getVertices(), triangle)) {
            edge.setIndex(this.nextIndex);
            this.nextIndex++;
            this.edgeIndex.put(edge.getKey(), edge);
            this.edges.add(edge);
        }
    }

    private void flipEdges() {
        FlipListener flipListener = new FlipListener(this.context);
        for (TriEdge edge : (List<TriEdge>) this.edges) {
            Iterator it = this.edgeIndex.get(edge.getKey()).iterator();
            while (it.hasNext()) {
                TriEdge other = (TriEdge) it.next();
                // Connecting only to higher indices joins each pair once and skips the edge
                // itself. Example: with edges 3 and 7 sharing a key, 3 connects to 7, and 7 later
                // skips 3.
                if (other.getIndex() > edge.getIndex()) {
                    edge.connect(other, flipListener);
                    this.flipCount++;
                }
                // Checked after every candidate, so a done context can stop the walk partway
                // through an edge's matches.
                if (this.context.isDone()) {
                    return;
                }
            }
        }
    }

    @Override
    public void run(Collection collection) {
        this.input = collection;
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            addTriangle((Triangle) it.next());
        }
        flipEdges();
    }

    @Override
    public Collection getResult() {
        return TriangleResults.from(this.input);
    }

    public MultiIndex getEdgeIndex() {
        return this.edgeIndex;
    }

    public List getEdges() {
        return this.edges;
    }

    public EdgeFlipper(TriangulationContext context) {
        super(context);
    }
}
