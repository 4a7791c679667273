// Stand-in for the geometry library's edge end (the type EdgeEndBundle extends): the end of an edge
// at a node, with its point, the point it heads to, its direction and its topology label.
package talvator.region;

import java.io.PrintStream;

import org.locationtech.jts.algorithm.BoundaryNodeRule;
import org.locationtech.jts.geomgraph.Label;

public class EdgeEnd {
    protected final Coordinate coordinate;

    protected final Coordinate directedCoordinate;

    protected final int direction;

    protected Label label;

    public EdgeEnd(Coordinate coordinate, Coordinate directedCoordinate, int direction, Label label) {
        this.coordinate = coordinate;
        this.directedCoordinate = directedCoordinate;
        this.direction = direction;
        this.label = label;
    }

    public Coordinate getCoordinate() {
        return coordinate;
    }

    public Coordinate getDirectedCoordinate() {
        return directedCoordinate;
    }

    public int getDirection() {
        return direction;
    }

    public Label getLabel() {
        return label;
    }

    /** A single end keeps the label it was given; bundles of ends compute theirs. */
    public void computeLabels(BoundaryNodeRule boundaryNodeRule) {
    }

    public void print(PrintStream out) {
        out.print("  " + label + ": " + coordinate + " - " + directedCoordinate + " " + direction);
    }
}
